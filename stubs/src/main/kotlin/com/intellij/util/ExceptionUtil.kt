// Stand-in for the host's exception helper: the text of a throwable with its stack trace.
package com.intellij.util

object ExceptionUtil {
  @JvmStatic fun getThrowableText(t: Throwable): String = t.stackTraceToString()
}
