/*
 * Base for actions that run against the app model of a remote window. The action runs only when
 * invoked with a RemoteActionDataContext. It takes the app model, project and process lifetime
 * from that context. It then finds the remote window that owns the focused component and passes
 * all of these to the subclass's typed actionPerformed.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WindowManager
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.UUID

abstract class BaseRemoteAction<TAppModel: Any> : AnAction() {

    protected abstract fun actionPerformed(
        e: AnActionEvent,
        windowId: UUID,
        model: TAppModel,
        project: Project,
        processLifetime: Lifetime)

    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        // Always hidden in any presentation the platform updates.
        e.presentation.isVisible = false
    }

    private fun tryFindWindowId(component: Component?): UUID? {
        // Walks up the Swing parent chain, starting with the component itself. The nearest
        // RemoteWindow supplies the id, and null means none was found.
        var currentComponent = component
        while (currentComponent != null) {
            if (currentComponent is RemoteWindow) {
                return currentComponent.windowId
            }
            currentComponent = currentComponent.parent
        }

        return null
    }

    override fun actionPerformed(e: AnActionEvent) {
        val dataContext = e.dataContext
        // Events from ordinary data contexts are ignored.
        if (dataContext !is RemoteActionDataContext<*>) return

        @Suppress("UNCHECKED_CAST")
        val appModel = e.dataContext.getData(DataKey.create<Any>(ActionDataContextConstants.riderAppModel)) as TAppModel?
        val project = dataContext.getProject()
        val lifetime = e.dataContext.getData(DataKey.create<Lifetime>(ActionDataContextConstants.processLifetime))

        val focusedComponent = WindowManager.getInstance().getFocusedComponent(project) ?: return
        val windowId = tryFindWindowId(focusedComponent) ?: return

        // If any piece is missing, the action silently does nothing.
        if (appModel == null || project == null || lifetime == null) return
        actionPerformed(e, windowId, appModel, project, lifetime)
    }
}
