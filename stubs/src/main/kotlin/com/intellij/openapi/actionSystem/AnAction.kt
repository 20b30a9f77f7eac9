// Stand-in for the host's action: a command with a text and an icon that the user invokes.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

abstract class AnAction(private val textSupplier: () -> String?, val icon: Icon?) {
  constructor() : this({ null }, null)
  constructor(text: String?) : this({ text }, null)

  val templateText: String? get() = textSupplier()
  /** The presentation each place showing the action starts from. */
  val templatePresentation: Presentation by lazy { Presentation(templateText) }
  /** The key strokes that invoke the action; menus show the first beside its text. */
  var shortcutSet: ShortcutSet = ShortcutSet()

  /** Brings [AnActionEvent.presentation] up to date before the action is shown. */
  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)

  /** The thread [update] runs on. */
  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  /** Has [component] invoke this action when a key of [shortcutSet] is pressed in it; the event's context component is [component]. */
  fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: javax.swing.JComponent?) {
    if (component == null) return
    for (stroke in shortcutSet.keyStrokes) {
      component.registerKeyboardAction({
        val event = AnActionEvent(DataContext { if (it == PlatformCoreDataKeys.CONTEXT_COMPONENT.name) component else null }, "keyboard", templatePresentation.clone())
        update(event)
        if (event.presentation.isEnabled) actionPerformed(event)
      }, stroke, javax.swing.JComponent.WHEN_FOCUSED)
    }
  }

  override fun toString(): String = templateText ?: javaClass.name

  companion object {
    @JvmField val EMPTY_ARRAY: Array<AnAction> = emptyArray()
  }
}
