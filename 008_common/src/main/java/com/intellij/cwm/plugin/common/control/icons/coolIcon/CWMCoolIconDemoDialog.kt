/*
 * Opens a non-modal dialog that lays out CWMCoolUserWidget instances drawn white on red in a
 * wrapping panel, one widget per character.
 */
package com.intellij.cwm.plugin.common.control.icons.coolIcon

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.util.ui.WrapLayout
import java.awt.Color
import javax.swing.JComponent
import javax.swing.JPanel

class CWMCoolIconDemoDialog : DialogWrapper(null, false) {
  init {
    setSize(500, 500)
    init()
  }

  override fun createCenterPanel(): JComponent {
    val panel = JPanel(WrapLayout(0))
    val managers = CWMCoolUserWidget.userManagers
    // The range '0'..'Z' covers 43 characters, so punctuation such as ':' and '@' appears between
    // the digits and capitals.
    for (body in '0'..'Z') {
      panel.add(CWMCoolUserWidget(body.toString()).also { widget ->
        widget.background = Color.RED
        widget.foreground = Color.WHITE
      })
      // Stops after the first widget when no managers are registered
      if (managers == null) break
    }
    return panel
  }

}
