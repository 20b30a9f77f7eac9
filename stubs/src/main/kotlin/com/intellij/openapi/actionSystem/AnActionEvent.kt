// Stand-in for the host's action event: the data context of the place an action is invoked from.
package com.intellij.openapi.actionSystem

open class AnActionEvent(val dataContext: DataContext, val place: String) {
  /** The presentation of the action at this place. */
  var presentation: Presentation = Presentation()
    private set

  constructor(dataContext: DataContext, place: String, presentation: Presentation) : this(dataContext, place) { this.presentation = presentation }

  /** The input event the action is invoked with, if any. */
  var inputEvent: java.awt.event.InputEvent? = null
    private set

  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)

  companion object {
    /** An event for [action] at [place]; the presentation is a copy of the action's template unless one is given. */
    @JvmStatic fun createEvent(action: AnAction, dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind, event: java.awt.event.InputEvent?): AnActionEvent =
      AnActionEvent(dataContext, place, presentation ?: action.templatePresentation.clone())

    @JvmStatic fun createEvent(dataContext: DataContext, presentation: Presentation, place: String, uiKind: ActionUiKind, event: java.awt.event.InputEvent?): AnActionEvent =
      AnActionEvent(dataContext, place, presentation).also { it.inputEvent = event }

    @JvmStatic fun createFromDataContext(place: String, presentation: Presentation?, dataContext: DataContext): AnActionEvent =
      AnActionEvent(dataContext, place, presentation ?: Presentation())
  }
}
