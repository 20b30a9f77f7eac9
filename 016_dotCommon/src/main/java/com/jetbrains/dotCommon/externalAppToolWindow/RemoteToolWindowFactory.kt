/*
 * Base factory for a Rider tool window whose content is run by a RemoteApplication. When the
 * content is created, the factory builds that application. It passes in the subclass hooks as
 * lambdas: model creation, pre-creation setup, tab and document tab creation, available actions,
 * and window shown or closed. It also passes the project's protocol scheduler as the dispatcher.
 * The application's state is copied into a read-only property that other code can observe.
 */
package com.jetbrains.dotCommon.externalAppToolWindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.Content
import com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow.RemoteDocumentWindowFile
import com.jetbrains.dotCommon.externalAppToolWindow.ui.WindowTitle
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.ide.model.RemoteApplicationState
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.ui.RiderToolWindowFactory

abstract class RemoteToolWindowFactory<TAppModel: RdBindableBase>(@NlsContexts.TabTitle private val toolWindowName: String) : RiderToolWindowFactory() {
    /**
     * Starts at NotStarted and changes only through the advise in createToolWindowContent. It is
     * exposed as a view through appState, so callers cannot set it.
     */
    private val _appState = Property<RemoteApplicationState>(RemoteApplicationState.NotStarted)
    val appState: IPropertyView<RemoteApplicationState> get() = _appState

    override fun init(toolWindow: ToolWindow) {
        // The stripe title comes from the constructor name and is set before the base
        // initialisation runs.
        toolWindow.setStripeTitle(toolWindowName)
        super.init(toolWindow)
    }

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow, lifetime: Lifetime) {

        val remoteApp = RemoteApplication(
            appName = getApplicationName(),
            mainWindowsTitle = getMainWindowsName(),
            { createAppModel(lifetime, project, toolWindow) },
            { appModel, modelProject, modelToolWindow, processLifetime ->
                beforeToolWindowCreation(appModel as TAppModel, modelProject, modelToolWindow, processLifetime)
            },
            { content -> onToolWindowTabCreated(content, project, toolWindow)},
            { file -> onDocWindowTabCreated(file, project, toolWindow) },
            { availableActions() },
            toolWindow,
            project,
            iconClassLoader = getIconClassLoader(),
            supportedKeys = getSupportedUserDataKeys(),
            lifetime = lifetime,
            dispatcher = project.protocol.scheduler.asRdDispatcher,
            { onWindowShown() },
            { onWindowClosed() }
        )
        // The copy is tied to the tool window lifetime, so updates stop when that lifetime ends.
        remoteApp.appState.advise(lifetime) { _appState.value = it }
    }

    abstract fun createAppModel(
        lifetime: Lifetime,
        project: Project,
        toolWindow: ToolWindow
    ): TAppModel

    abstract fun getApplicationName(): String
    abstract fun getMainWindowsName(): Array<WindowTitle>

    open fun beforeToolWindowCreation(
        appModel: TAppModel,
        project: Project,
        toolWindow: ToolWindow,
        processLifetime: Lifetime
    ) {}

    abstract fun getIconClassLoader(): ClassLoader

    /**
     * Returns a new empty set on each call. Subclasses override it to add keys.
     */
    open fun getSupportedUserDataKeys() = HashSet<Key<String>>()

    open fun availableActions() : Array<String> {
        return emptyActionSet
    }

    open fun onToolWindowTabCreated(content: Content, project: Project, toolWindow: ToolWindow) {}
    open fun onDocWindowTabCreated(file: RemoteDocumentWindowFile, project: Project, toolWindow: ToolWindow) {}
    open fun onWindowShown() {}
    open fun onWindowClosed() {}

    companion object {
        /**
         * One shared empty array, so the default availableActions does not allocate on every call.
         */
        private val emptyActionSet = emptyArray<String>()
    }
}
