// Stand-in for the host's tool window implementation: its factory fills it the first time its content manager is asked for;
// shown or hidden, its icon, stripe title and tab actions are kept.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.impl.ContentManagerImpl
import javax.swing.Icon
import javax.swing.JComponent

class ToolWindowImpl(private val id: String, private val project: Project, private val factory: ToolWindowFactory?) : ToolWindowEx {
  private val contentManager = ContentManagerImpl()
  private val disposable = Disposer.newDisposable("tool window $id")
  private var contentCreated = false
  private var visible = false
  private var icon: Icon? = null
  private var stripeTitle = id
  /** The actions shown beside the tabs. */
  var tabActions: List<AnAction> = emptyList()
    private set

  init {
    Disposer.register(disposable, contentManager)
  }

  override fun getId(): String = id
  override fun getProject(): Project = project
  override fun getDisposable(): Disposable = disposable
  override fun getComponent(): JComponent = contentManager.component

  override fun getContentManager(): ContentManager {
    if (!contentCreated) {
      contentCreated = true
      factory?.createToolWindowContent(project, this)
    }
    return contentManager
  }

  override fun isVisible(): Boolean = visible
  /**
   * This stub only sets the flag and runs runnable at once. No ToolWindowManagerListener is told,
   * unlike the real tool window manager, which sends toolWindowShown.
   */
  override fun show(runnable: Runnable?) { getContentManager(); visible = true; runnable?.run() }
  override fun hide(runnable: Runnable?) { visible = false; runnable?.run() }
  override fun getIcon(): Icon? = icon
  override fun setIcon(icon: Icon) { this.icon = icon }
  override fun getStripeTitle(): String = stripeTitle
  override fun setStripeTitle(title: String) { stripeTitle = title }
  override fun setTabActions(vararg actions: AnAction) { tabActions = actions.toList() }
  override fun toString(): String = "ToolWindow($id)"
}
