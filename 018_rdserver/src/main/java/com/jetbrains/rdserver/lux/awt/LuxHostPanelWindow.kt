/*
 * Puts one component into a plain window owned by the given window and creates the panel adapter
 * that mirrors it for the given lifetime.
 */
package com.jetbrains.rdserver.lux.awt

import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxPanelAdapter
import java.awt.Component
import java.awt.Container
import java.awt.Window
import javax.swing.JWindow

/** A plain window that hosts one mirrored component, owned by [owner]. */
class LuxHostPanelWindow(
  lifetime: Lifetime,
  owner: Window,
  component: Component,
  originalParent: Container?,
  layoutSource: LuxLayoutSource,
) : JWindow(owner), LuxWindowWithAdapter {
  override val adapter: LuxPanelAdapter

  init {
    contentPane.add(component)
    // Packs to the component's preferred size only when the backend does the layout.
    if (layoutSource == LuxLayoutSource.Backend) pack()
    // The panel name carries the original parent's class name, or "null" when there was no parent.
    adapter = LuxPanelAdapter(lifetime, LxPanel("LuxHostPanelWindow/${originalParent?.javaClass?.simpleName}"), this)
  }
}
