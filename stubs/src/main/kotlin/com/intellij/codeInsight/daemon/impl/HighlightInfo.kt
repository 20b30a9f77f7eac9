// Stand-in for the host's highlight: a severity, the inspection tool that produced it (if any) and its text.
package com.intellij.codeInsight.daemon.impl

import com.intellij.lang.annotation.HighlightSeverity

class HighlightInfo(val severity: HighlightSeverity, val inspectionToolId: String?, val description: String?) {
  override fun toString(): String = "$severity ${inspectionToolId ?: "-"}: ${description ?: ""}"
}
