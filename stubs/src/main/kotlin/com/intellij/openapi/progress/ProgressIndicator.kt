// Stand-in for the host's progress indicator: a text, a fraction and a cancel flag that checkCanceled turns into an exception.
package com.intellij.openapi.progress

interface ProgressIndicator {
  var text: String?
  var fraction: Double
  val isCanceled: Boolean
  fun cancel()
  fun checkCanceled() { if (isCanceled) throw ProcessCanceledException() }
}
