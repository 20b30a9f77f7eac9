// Stand-in for the host's shortcut set made of the shortcuts given: the first key stroke of each.
package com.intellij.openapi.actionSystem

class CustomShortcutSet(vararg shortcuts: KeyboardShortcut) : ShortcutSet(*shortcuts.map { it.firstKeyStroke }.toTypedArray())
