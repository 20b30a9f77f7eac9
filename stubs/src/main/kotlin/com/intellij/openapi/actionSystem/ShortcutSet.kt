// Stand-in for the host's shortcut set: the key strokes that invoke an action.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

open class ShortcutSet(vararg val keyStrokes: KeyStroke)
