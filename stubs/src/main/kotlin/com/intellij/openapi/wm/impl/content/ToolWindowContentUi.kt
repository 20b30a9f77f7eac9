// Stand-in for the host's tool window tab header: the client property that keeps a tool window's toolbar in its header.
package com.intellij.openapi.wm.impl.content

object ToolWindowContentUi {
  const val DONT_HIDE_TOOLBAR_IN_HEADER = "DontHideToolbarInHeader"
}
