// Stand-in for the host's protocol model of a text control: the index of its mnemonic character (-1 for none) and the font style set on it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

abstract class BeAbstractText : BeControl() {
  val shortcutIndex: Property<Int> = Property(-1)
  val fontStyle: Property<BeFontStyle?> = Property(null)
}
