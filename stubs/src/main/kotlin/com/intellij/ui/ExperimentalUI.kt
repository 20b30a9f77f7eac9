// Stand-in for the host's new-UI check: the new/classic UI switch of NewUI.
package com.intellij.ui

object ExperimentalUI {
  @JvmStatic fun isNewUI(): Boolean = NewUI.isEnabled()
}
