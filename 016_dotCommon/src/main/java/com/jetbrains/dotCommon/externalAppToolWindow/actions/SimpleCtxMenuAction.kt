package com.jetbrains.dotCommon.externalAppToolWindow.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.util.IconLoader

/**
 * An item of a context menu the external application asks for: its title, icon path and shortcut (shown in the menu); choosing it
 * runs [onPerformed].
 */
class SimpleCtxMenuAction(
  title: String,
  iconPath: String?,
  val shortcut: KeyboardShortcut?,
  private val isEnabled: Boolean,
  private val onPerformed: () -> Unit,
) : AnAction({ title }, iconPath?.let { IconLoader.getIcon(it, SimpleCtxMenuAction::class.java) }) {
  init {
    if (shortcut != null) shortcutSet = CustomShortcutSet(shortcut)
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = isEnabled
  }

  override fun actionPerformed(e: AnActionEvent) {
    if (isEnabled) onPerformed()
  }
}
