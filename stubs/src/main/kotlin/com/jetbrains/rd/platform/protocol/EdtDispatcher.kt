// Stand-in for the host's dispatcher of the event dispatch thread, where the IDE's protocols hand over what arrives.
package com.jetbrains.rd.platform.protocol

import javax.swing.SwingUtilities

object EdtDispatcher : IRdDispatcher {
  override fun queue(action: () -> Unit) = SwingUtilities.invokeLater(action)
  override val isActive: Boolean get() = SwingUtilities.isEventDispatchThread()
}
