// Stand-in for the host's protocol model of a shortcut a control reacts to, and whether the key press stops there.
package com.jetbrains.ide.model.uiautomation

import com.intellij.openapi.actionSystem.ShortcutSet

class BeCustomShortcut(val shortcutSet: ShortcutSet, val consume: Boolean, val onPerform: () -> Unit)
