// Stand-in for the host's UI DSL horizontal alignment of a cell.
package com.intellij.ui.dsl.builder

sealed interface AlignX : Align {
  object LEFT : AlignX
  object CENTER : AlignX
  object RIGHT : AlignX
  object FILL : AlignX
}
