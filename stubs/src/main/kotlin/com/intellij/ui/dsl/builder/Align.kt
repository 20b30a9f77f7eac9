// Stand-in for the host's UI DSL alignment of a cell inside its grid slot, on both axes.
package com.intellij.ui.dsl.builder

interface Align {
  companion object {
    @JvmField val FILL: Align = object : Align { override fun toString() = "FILL" }
    @JvmField val CENTER: Align = object : Align { override fun toString() = "CENTER" }
  }
}
