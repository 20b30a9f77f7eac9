// Stand-in for the host's stack trace analysis: the extension point of the filters that find the frames of a stack trace.
package com.intellij.unscramble

import com.intellij.execution.filters.Filter
import com.intellij.openapi.extensions.ExtensionPointName

object AnalyzeStacktraceUtil {
  @JvmField val EP_NAME: ExtensionPointName<Filter> = ExtensionPointName.create("com.intellij.analyzeStacktraceFilter")
}
