// Stand-in for the host's reading of a shortcut the backend names, e.g. "Ctrl+Shift+C": modifiers and a key joined by '+'.
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.KeyboardShortcut
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

/** The shortcut this text names, or null when a part of it is no modifier or key. */
fun String.toIdeaShortcut(): KeyboardShortcut? {
  val parts = split('+').map { it.trim() }
  var modifiers = 0
  for (modifier in parts.dropLast(1)) modifiers = modifiers or when (modifier.lowercase()) {
    "ctrl", "control" -> InputEvent.CTRL_DOWN_MASK
    "shift" -> InputEvent.SHIFT_DOWN_MASK
    "alt" -> InputEvent.ALT_DOWN_MASK
    "meta", "cmd", "command" -> InputEvent.META_DOWN_MASK
    else -> return null
  }
  val key = parts.last()
  val keyCode = if (key.length == 1) KeyEvent.getExtendedKeyCodeForChar(key[0].code) else
    runCatching { KeyEvent::class.java.getField("VK_" + key.uppercase()).getInt(null) }.getOrNull() ?: return null
  if (keyCode == KeyEvent.VK_UNDEFINED) return null
  return KeyboardShortcut(KeyStroke.getKeyStroke(keyCode, modifiers), null)
}
