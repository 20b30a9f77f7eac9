// Stand-in for the host's mnemonic helper: marks a component tree as set up for mnemonics.
package com.intellij.openapi

import java.awt.Component
import javax.swing.JComponent

object MnemonicHelper {
  @JvmStatic
  fun init(component: Component) {
    (component as? JComponent)?.putClientProperty(MnemonicHelper::class.java, true)
  }
}
