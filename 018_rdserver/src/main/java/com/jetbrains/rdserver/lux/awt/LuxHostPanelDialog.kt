/*
 * Puts one component into an undecorated dialog owned by the given window and creates the panel
 * adapter that mirrors it for the given lifetime.
 */
package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.Component
import java.awt.Container
import java.awt.Window
import javax.swing.JDialog

/** A dialog that hosts one mirrored component, owned by [owner]. */
class LuxHostPanelDialog(
  lifetime: Lifetime,
  owner: Window,
  component: Component,
  originalParent: Container?,
  layoutSource: LuxLayoutSource,
) : JDialog(owner), LuxWindowWithAdapter {
  override val adapter: LuxPanelAdapter

  init {
    isUndecorated = true
    contentPane.add(component)
    // Packs to the component's preferred size only when the backend does the layout.
    if (layoutSource == LuxLayoutSource.Backend) pack()
    // The panel name carries the original parent's class name, or "null" when there was no parent.
    adapter = LuxPanelAdapter(lifetime, LxPanel("LuxHostPanelDialog/${originalParent?.javaClass?.simpleName}"), this)
  }
}
