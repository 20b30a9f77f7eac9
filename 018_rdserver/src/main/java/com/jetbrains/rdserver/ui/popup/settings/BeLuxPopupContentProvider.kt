package com.jetbrains.rdserver.ui.popup.settings

import javax.swing.JComponent

/** The content of a popup the client shows mirrored (by UI mirroring) rather than as backend controls. */
class BeLuxPopupContentProvider(private val content: JComponent) : BePopupContentProvider() {
  override fun getInitialContent(): JComponent = content
}
