// Stand-in for the host's backend-control DSL: shortcuts and double clicks a control reacts to while a lifetime lasts.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeCustomShortcut
import com.jetbrains.rd.util.lifetime.Lifetime

fun <T : BeControl> T.withCustomShortcut(lifetime: Lifetime, shortcutSet: ShortcutSet, consume: Boolean, onPerform: () -> Unit): T = apply {
  val shortcut = BeCustomShortcut(shortcutSet, consume, onPerform)
  if (lifetime.onTerminationIfAlive { customShortcuts.remove(shortcut) }) customShortcuts.add(shortcut)
}

fun <T : BeControl> T.withDoubleClick(lifetime: Lifetime, onDoubleClick: () -> Unit): T = apply {
  doubleClick.advise(lifetime) { onDoubleClick() }
}
