// Stand-in for the host's shortcut texts: each key stroke of a set as text, e.g. "ctrl shift F".
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

fun ShortcutSet.getStringPresentation(): List<String> = keyStrokes.map { stroke ->
  val modifiers = InputEvent.getModifiersExText(stroke.modifiers)
  (if (modifiers.isEmpty()) "" else "$modifiers+") + KeyEvent.getKeyText(stroke.keyCode)
}
