package com.jetbrains.dotCommon.externalAppToolWindow.inputHandlers

import com.intellij.execution.ui.BaseContentCloseListener
import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * When the user closes the tab of a remote window, the window closes and its lifetime ends.
 */
class WindowCloseListener(
  content: Content,
  private val window: RemoteWindow,
  project: Project,
  private val windowLifetimeDef: LifetimeDefinition,
) : BaseContentCloseListener(content, project) {

  override fun disposeContent(content: Content) {
    window.close()
    windowLifetimeDef.terminate()
  }
}
