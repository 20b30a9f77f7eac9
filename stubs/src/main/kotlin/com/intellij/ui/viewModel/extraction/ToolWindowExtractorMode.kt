// Stand-in for the host's split-mode tool window handling: how a tool window of the backend reaches a client.
package com.intellij.ui.viewModel.extraction

enum class ToolWindowExtractorMode {
  DISABLE, MIRROR, FALLBACK, PER_CLIENT, PROJECTOR_INSTANCING, PROJECTOR_STEALING, UNSUPPORTED;

  fun isUnsupported(): Boolean = this == UNSUPPORTED

  /** The same, in the property form some callers use. */
  val isUnsupported: Boolean @JvmName("unsupported") get() = isUnsupported()
}
