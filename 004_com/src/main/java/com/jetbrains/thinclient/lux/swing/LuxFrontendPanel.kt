package com.jetbrains.thinclient.lux.swing

import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import java.awt.Graphics
import javax.swing.JPanel

// The thin client's panel that shows a part of the host's UI (lux): it paints what its adapter renders, and holds the controls
// that the client shows itself, placed where the host says.
class LuxFrontendPanel(val luxId: String) : JPanel(null) {
  /** Told of each signal between the panel's model and the host. */
  interface LuxComponentSignalListener {
    fun signalReceived(memberName: String, data: Any?)
    fun signalSent(memberName: String, data: Any?)
  }

  /** The adapter that joins the panel to its model. */
  var adapter: LuxFrontendPanelAdapter? = null

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    adapter?.paintComponent(g)
  }
}
