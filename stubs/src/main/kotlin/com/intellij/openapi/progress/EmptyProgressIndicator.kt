// Stand-in for the host's indicator that shows nothing but still records text, fraction and cancellation.
package com.intellij.openapi.progress

open class EmptyProgressIndicator : ProgressIndicator {
  override var text: String? = null
  override var fraction: Double = 0.0
  @Volatile override var isCanceled: Boolean = false
    protected set
  override fun cancel() { isCanceled = true }
}
