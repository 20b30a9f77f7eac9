// Stand-in for the host's tree helper: speed search types a prefix to select the next row whose text starts with it.
package com.intellij.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.JTree
import javax.swing.text.Position

@Service
class TreeUIHelper {
  fun installTreeSpeedSearch(tree: JTree) {
    tree.addKeyListener(object : KeyAdapter() {
      private var prefix = ""
      override fun keyTyped(e: KeyEvent) {
        if (e.keyChar == KeyEvent.VK_ESCAPE.toChar()) { prefix = ""; return }
        if (Character.isISOControl(e.keyChar)) return
        prefix += e.keyChar
        val path = tree.getNextMatch(prefix, maxOf(tree.leadSelectionRow, 0), Position.Bias.Forward)
        if (path != null) tree.selectionPath = path else prefix = e.keyChar.toString()
      }
    })
  }

  companion object {
    @JvmStatic fun getInstance(): TreeUIHelper = ApplicationManager.getApplication().service()
  }
}
