// Stand-in for the notebook editor's panel that keeps the UI delegate it was given when the look and feel changes.
package com.intellij.notebooks.ui

import javax.swing.JPanel
import javax.swing.plaf.PanelUI

open class SteadyUIPanel(private val steadyUi: PanelUI) : JPanel() {
  init {
    setUI(steadyUi)
  }

  override fun updateUI() {
    @Suppress("SENSELESS_COMPARISON") // updateUI runs from JPanel's constructor, before steadyUi is set
    if (steadyUi != null) setUI(steadyUi) else super.updateUI()
  }
}
