package com.jetbrains.rider.pencils

import com.intellij.lang.annotation.HighlightSeverity

/**
 * The severity threshold: highlights below [severity] are filtered out.
 */
enum class RiderSeverityFilters(val severity: HighlightSeverity) {
  ALL(HighlightSeverity.INFORMATION),
  WEAK_WARNINGS(HighlightSeverity.WEAK_WARNING),
  WARNINGS(HighlightSeverity.WARNING),
  ERRORS(HighlightSeverity.ERROR),
}
