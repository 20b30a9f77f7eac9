// Stand-in for the host's keyboard shortcut: one key stroke, or two in a row.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

data class KeyboardShortcut(val firstKeyStroke: KeyStroke, val secondKeyStroke: KeyStroke?)
