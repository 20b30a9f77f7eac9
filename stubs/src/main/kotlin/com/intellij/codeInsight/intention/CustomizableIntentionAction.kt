// Stand-in for the host's intention action that chooses how its menu item looks.
package com.intellij.codeInsight.intention

interface CustomizableIntentionAction : IntentionAction {
  val isShowIcon: Boolean get() = true
  val isSelectable: Boolean get() = true
  val isShowSubmenu: Boolean get() = true
  val tooltipText: String? get() = null
}
