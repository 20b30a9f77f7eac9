/*
 * Hosts an external process's windows inside the IDE, as tabs of one tool window, editor tabs or
 * modal dialogs, and drives them over rd protocols. The constructor first creates one placeholder
 * tab per requested main window, each showing a loading panel. It then binds the control-flow
 * model to the project protocol and calls startAppInstance. That method opens two server socket
 * protocols, binds the shared models and asks the backend to start the process with the ports and
 * link names. When the process reports ready, each startup window is placed into its matching tab,
 * and later window requests are routed by type. Process termination swaps in a crash view, and
 * reloadApp repeats the start sequence on the same tabs.
 */
package com.jetbrains.dotCommon.externalAppToolWindow

import com.intellij.execution.ui.BaseContentCloseListener
import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPopupMenu
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.text.Strings
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.util.application
import com.jetbrains.dotCommon.externalAppToolWindow.actions.RemoteActionDataContext
import com.jetbrains.dotCommon.externalAppToolWindow.actions.SimpleCtxMenuAction
import com.jetbrains.dotCommon.externalAppToolWindow.common.BindableObjectExtensions.Companion.bindModel
import com.jetbrains.dotCommon.externalAppToolWindow.inputHandlers.WindowCloseListener
import com.jetbrains.dotCommon.externalAppToolWindow.modalWindow.RemoteModalWindow
import com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow.RemoteDocumentWindowFile
import com.jetbrains.dotCommon.externalAppToolWindow.rendering.frameBuffer.FrameBufferStorageChannel
import com.jetbrains.dotCommon.externalAppToolWindow.ui.ApplicationCrashWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.LoadingPanel
import com.jetbrains.dotCommon.externalAppToolWindow.ui.NotificationsHandler
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.dotCommon.externalAppToolWindow.ui.WindowTitle
import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel
import com.jetbrains.ide.model.notifications.NotificationsModel
import com.jetbrains.ide.model.notifications.notificationsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.framework.SocketWire
import com.jetbrains.rd.framework.serverPort
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.ActionMessage
import com.jetbrains.rd.ide.model.BaseActionDef
import com.jetbrains.rd.ide.model.ExternalAppInputModel
import com.jetbrains.rd.ide.model.ExternalAppServerModel
import com.jetbrains.rd.ide.model.ExternalAppTheme
import com.jetbrains.rd.ide.model.GroupRiderActionDef
import com.jetbrains.rd.ide.model.InvokeActionMessage
import com.jetbrains.rd.ide.model.NewProcessParams
import com.jetbrains.rd.ide.model.NewWindowMetaInfo
import com.jetbrains.rd.ide.model.NewWindowUserData
import com.jetbrains.rd.ide.model.ProcessControlFlowModel
import com.jetbrains.rd.ide.model.RemoteApplicationState
import com.jetbrains.rd.ide.model.RiderWindowState
import com.jetbrains.rd.ide.model.SingleRiderActionDef
import com.jetbrains.rd.ide.model.WindowManagementModel
import com.jetbrains.rd.ide.model.WindowType
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.LifetimeStatus
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rider.actions.toIdeaShortcut
import com.jetbrains.rider.dialog.handleEvents
import com.jetbrains.rider.model.dialog.DialogModel
import com.jetbrains.rider.model.dialog.dialogModel
import com.jetbrains.rider.model.messageBox.MessageBoxModel
import com.jetbrains.rider.model.messageBox.messageBoxModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.handleEvents

import java.awt.Component
import java.awt.MouseInfo
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID

import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * TAppModel is the app-specific model; createAppModel builds a fresh one for every process start,
 * and it is bound under riderAppModelLinkName. The order of mainWindowsTitle fixes the order of
 * the startup tabs, and the process must report exactly that many startup windows. Only user-data
 * ids that match supportedKeys are ever copied onto tabs or document files.
 */
class RemoteApplication<TAppModel : RdBindableBase>(
  private val appName: String,
  private val mainWindowsTitle: Array<WindowTitle>,
  private val createAppModel: () -> TAppModel,
  private val beforeToolWindowCreationDelegate: (TAppModel, Project, ToolWindow, Lifetime) -> Unit,
  private val onToolWindowTabCreated: (Content) -> Unit,
  private val onDocWindowTabCreated: (RemoteDocumentWindowFile) -> Unit,
  private val availableActions: () -> Array<String>,
  private val toolWindow: ToolWindow,
  private val project: Project,
  private val iconClassLoader: ClassLoader,
  supportedKeys: HashSet<Key<String>>,
  private val lifetime: Lifetime,
  private val dispatcher: IRdDispatcher,
  private val onWindowShownCallback: () -> Unit,
  private val onWindowClosedCallback: () -> Unit) {

  /**
   * Moves from NotStarted to Starting in startAppInstance, to Started once the ready handler has
   * filled all startup tabs, and to Terminated on processTerminated. A reload sets it back to
   * Starting.
   */
  val appState = Property<RemoteApplicationState>(RemoteApplicationState.NotStarted)

  private val logger = Logger.getInstance(RemoteApplication::class.java)
  /**
   * Unlike the lateinit models below, this is created once and bound with the outer lifetime, so
   * it outlives process restarts.
   */
  private val processControlFlow: ProcessControlFlowModel
  /**
   * These lateinit models are reassigned by bindModels on every start, so handlers read them at
   * event time and always see the current process run's instances.
   */
  private lateinit var windowManagement: WindowManagementModel
  private lateinit var appModel: TAppModel
  private lateinit var dialogModel: DialogModel
  private lateinit var notificationsModel: NotificationsModel
  private lateinit var messageBoxModel: MessageBoxModel
  private lateinit var backgroundTasksModel: BackgroundTasksModel

  /**
   * Nested in lifetime and recreated on every start; terminating it tears down every window,
   * binding, socket and subscription made for that process run.
   */
  private lateinit var processLifetimeDef: LifetimeDefinition

  /**
   * Input, dialog, notification and app models travel over this protocol, while frame data goes
   * over externalAppRenderProtocol; both ports are sent to the process in NewProcessParams.
   */
  private lateinit var externalAppProtocol: Protocol
  private lateinit var externalAppRenderProtocol: Protocol

  /**
   * Used only by reloadApp to refill the first tab. Each startup tab gets its own panel in
   * initStartupTabs.
   */
  private val loadingPanel = LoadingPanel(toolWindow.contentManager.component.size, lifetime)
  /**
   * Shared by every RemoteWindow hosted in the tool window across restarts, so it is disposed with
   * the outer lifetime rather than the process lifetime.
   */
  private val toolWindowFrameBufferStorage = FrameBufferStorageChannel(2)
  /**
   * Index i matches mainWindowsTitle[i] and the process's startupWindows[i]; tab 0 is never
   * removed and shows the crash view.
   */
  private val startupTabs: ArrayList<Content>

  /**
   * Keyed by the upper-cased key name, and incoming ids are upper-cased before lookup, so matching
   * ignores case: ids "mykey" and "MYKEY" both hit a key whose name is "myKey".
   */
  private val supportedUserDataKeys: Map<String, Key<String>>
  /**
   * The control-flow link is bound on the project protocol, the other three on
   * externalAppProtocol; all four names go to the process so that it binds the same models.
   */
  private val controlFlowLinkName = "${appName}_ProcessControlFlowModel"
  private val windowMgmtLinkName = "${appName}_WindowManagement"
  private val riderAppModelLinkName = "${appName}_RiderAppModel"
  private val riderBackgroundTaskModelName = "${appName}_RiderBackgroundTaskModel"

  companion object {
    /**
     * Opens a server socket bound to the given lifetime without a fixed port; startAppInstance
     * reads the port actually used back through wire.serverPort.
     */
    private fun createProtocol(appName: String, lifetime: Lifetime, dispatcher: IRdDispatcher): Protocol {
      val wire = SocketWire.Server(lifetime, dispatcher, null, "${appName}_Server")
      return Protocol("${appName}_Protocol", Serializers(IdeRootMarshallersProvider), Identities(IdKind.Client), dispatcher, wire, lifetime)
    }
  }

  /**
   * The order is required: the key map and tab list must exist before initStartupTabs, and the
   * control-flow model must be bound before startAppInstance subscribes to backendIsReady.
   */
  init {
    lifetime.onTermination { toolWindowFrameBufferStorage.dispose() }
    supportedUserDataKeys = supportedKeys.associateBy { Strings.toUpperCase(it.toString()) }
    startupTabs = ArrayList<Content>(mainWindowsTitle.size)
    initStartupTabs()
    processControlFlow = ProcessControlFlowModel()
    initProcessFlowModel()
    startAppInstance()
  }

  /**
   * These subscriptions use the outer lifetime, so they stay active across restarts and act on
   * whatever processLifetimeDef and models are current when the event arrives.
   */
  private fun initProcessFlowModel() {
    processControlFlow.bindModel(project.protocol, lifetime, controlFlowLinkName)
    processControlFlow.processTerminated.advise(lifetime) {
      appState.value = RemoteApplicationState.Terminated
      // Terminating the process lifetime runs the crash-view handler registered in
      // startAppInstance and disposes every window of that run.
      processLifetimeDef.terminate()
    }

    processControlFlow.ready.advise(lifetime) { appIsReady ->
      if (appIsReady.startupWindows.size != mainWindowsTitle.size)
        // The exception is thrown before any tab is filled, so appState stays Starting and the
        // tabs keep their loading panels.
        throw Exception("External app startup windows count is not equal to Rider's requested windows count")

      // The theme is pushed before any window is built; later changes are sent by
      // handleThemeChanges.
      windowManagement.currentTheme.set(getCurrentTheme())
      for (startupWindowIdx in appIsReady.startupWindows.indices) {
        val startupWindow = appIsReady.startupWindows[startupWindowIdx]
        val startupTab = startupTabs[startupWindowIdx]

        // The cast holds because each startup tab holds a LoadingPanel at this point:
        // initStartupTabs sets it, the crash handler puts the window's loadingPanel back into tabs
        // 1 and up, and reloadApp restores tab 0.
        val loadingPanel = startupTab.getTabContent<LoadingPanel>()
        val inputModel = ExternalAppInputModel()
        // Bound with the process lifetime, so every restart binds a new input model under the link
        // the process sends.
        inputModel.bindModel(externalAppProtocol, processLifetimeDef.lifetime, startupWindow.inputProtocolLink)

        inputModel.executeAction.advise(processLifetimeDef.lifetime) { executeActionHandler(inputModel, it, startupWindow.windowId) }

        var renderModel = ExternalAppServerModel()
        renderModel.bindModel(externalAppRenderProtocol, processLifetimeDef.lifetime, startupWindow.serverProtocolLink)

        val title = WindowTitle(appName, mainWindowsTitle[startupWindowIdx].title, mainWindowsTitle[startupWindowIdx].icon)
        val windowId = startupWindow.windowId
        // The trailing lambda lets the window select its own startup tab in the tool window.
        val window = RemoteWindow(project, windowId, title, loadingPanel, toolWindowFrameBufferStorage,
          inputModel, renderModel, processLifetimeDef.lifetime, dispatcher, onWindowShownCallback, onWindowClosedCallback) {
          toolWindow.contentManager.setSelectedContent(startupTab, true)
        }

        startupTab.setPreferredFocusedComponent { window }
        onToolWindowTabCreated.invoke(startupTab)

        // Same case-insensitive copy as fillContentWithUserData; ids with no matching supported
        // key are skipped silently.
        for (data in startupWindow.userData) {
          val keyString = Strings.toUpperCase(data.id)
          if (supportedUserDataKeys.containsKey(keyString)) {
            val key = supportedUserDataKeys[keyString]!!
            startupTab.putUserData(key, data.value)
          }
        }

        // Replaces the loading panel; the RemoteWindow keeps a reference to that panel so that it
        // can be put back after a crash.
        setTabContent(startupTab, window)

        val windowState = inputModel.windowState
        // No close listener is passed, so a close request from the process removes this tab
        // directly through closeToolWindowTab.
        handleTabWindowStateChanges(windowState, window, startupTab, null, processLifetimeDef.lifetime)
        processLifetimeDef.onTermination {
          window.dispose()
        }
      }

      // Set only after every startup window is placed.
      appState.value = RemoteApplicationState.Started
    }
  }

  /**
   * The cast to TComponent throws if the tab holds another component; tryGetTabContent returns
   * null instead. Both rely on every tab component being a SimpleToolWindowPanel, as
   * createNewToolWindowTabContent builds it.
   */
  private inline fun <reified TComponent : Any> Content.getTabContent() : TComponent {
    val tabContent = (this.component as SimpleToolWindowPanel).content
    return tabContent as TComponent
  }

  private inline fun <reified TComponent : Any> Content.tryGetTabContent() : TComponent? {
    val tabContent = (this.component as SimpleToolWindowPanel).content
    return tabContent as? TComponent
  }

  private fun setTabContent(toolWindowTab: Content, component: JComponent) {
    val toolWindowPanel = toolWindowTab.component as SimpleToolWindowPanel
    toolWindowPanel.setContent(component)
  }

  /**
   * Both protocols and all bindings use the process lifetime, so ending that lifetime closes the
   * sockets. This must run before anything reads the lateinit model fields. The dialog,
   * notification and message-box models come from the protocol itself, while the other three are
   * created here and bound under the named links.
   */
  private fun bindModels(processLifetime: Lifetime){
    externalAppProtocol = createProtocol(appName, processLifetime, this.dispatcher)
    externalAppRenderProtocol = createProtocol("${appName}_Render", processLifetime, this.dispatcher)

    windowManagement = WindowManagementModel()
    appModel = createAppModel()
    dialogModel = externalAppProtocol.dialogModel
    notificationsModel = externalAppProtocol.notificationsModel
    messageBoxModel = externalAppProtocol.messageBoxModel
    backgroundTasksModel = BackgroundTasksModel()

    windowManagement.bindModel(externalAppProtocol, processLifetime, windowMgmtLinkName)
    appModel.bindModel(externalAppProtocol, processLifetime, riderAppModelLinkName)
    backgroundTasksModel.bindModel(externalAppProtocol, processLifetime, riderBackgroundTaskModelName)
  }

  private fun startAppInstance() {
    appState.value = RemoteApplicationState.Starting

    // A fresh nested definition for each start; the previous one has already been terminated,
    // which is why a restart happens at all.
    processLifetimeDef = lifetime.createNested()
    val processLifetime = processLifetimeDef.lifetime
    processLifetimeDef.onTermination {
      // Runs only when the process ended while the application itself is still alive;
      // outer-lifetime shutdown skips the crash UI.
      if (lifetime.status == LifetimeStatus.Alive) {
        val crashWindow = ApplicationCrashWindow(appName) { reloadApp() }
        setTabContent(startupTabs[0], crashWindow)
        for (i in 1 until startupTabs.size) {
          val tab = startupTabs[i]
          val remoteWindow = tab.tryGetTabContent<RemoteWindow>()
          if (remoteWindow != null)
            // Puts back the panel the window was built with, so the ready handler's LoadingPanel
            // cast succeeds after a reload.
            setTabContent(tab, remoteWindow.loadingPanel)
          // Passing false removes the tab without disposing it, so reloadApp can add the same
          // Content again.
          toolWindow.contentManager.removeContent(startupTabs[i], false)
        }
      }
    }

    bindModels(processLifetime)
    // The delegate gets the freshly bound app model and the process lifetime before the process is
    // asked to start.
    beforeToolWindowCreationDelegate.invoke(appModel, project, toolWindow, processLifetime)
    subscribeOnNewWindow()
    handleThemeChanges()
    handleClipboard()
    messageBoxModel.handleEvents()
    backgroundTasksModel.handleEvents(processLifetime) { project }
    dialogModel.handleEvents({project}, logger)
    // The handler is not stored; its subscriptions live on the process lifetime passed in.
    NotificationsHandler(notificationsModel, ArrayList(), project, "${appName}_Group", processLifetime, logger)

    val newProcParams = NewProcessParams(
      externalAppProtocol.wire.serverPort,
      externalAppRenderProtocol.wire.serverPort,
      controlFlowLinkName,
      windowMgmtLinkName,
      riderAppModelLinkName,
      riderBackgroundTaskModelName)

    // The callback returns true after firing, which ends the subscription, so startProcess is
    // fired once per start. While backendIsReady reports false it keeps waiting.
    processControlFlow.backendIsReady.adviseUntil(lifetime) { isLoaded ->
      if (!isLoaded) return@adviseUntil false
      processControlFlow.startProcess.fire(newProcParams)
      true
    }
  }

  /**
   * Upper-cases each id before lookup. For example, id "Foo" is stored only if a supported key's
   * upper-cased name is "FOO"; otherwise it is ignored.
   */
  private fun fillContentWithUserData(content: UserDataHolder, userData: Array<NewWindowUserData>) {
    for (data in userData) {
      val keyString = Strings.toUpperCase(data.id)
      if (supportedUserDataKeys.containsKey(keyString)) {
        val key = supportedUserDataKeys[keyString]!!
        content.putUserData(key, data.value)
      }
    }
  }

  private fun createNewToolWindowTab(newWindowInfo: NewWindowMetaInfo) {
    // Each window gets its own lifetime under the process lifetime, so either the window's own
    // close or process termination removes the tab.
    val windowLifetimeDef = processLifetimeDef.lifetime.createNested()
    val inputModel = ExternalAppInputModel()
    inputModel.bindModel(externalAppProtocol, windowLifetimeDef.lifetime, newWindowInfo.windowInputProtocolLink)
    inputModel.executeAction.advise(windowLifetimeDef.lifetime) { executeActionHandler(inputModel, it, newWindowInfo.id) }

    val renderModel = ExternalAppServerModel()
    renderModel.bindModel(externalAppRenderProtocol, windowLifetimeDef.lifetime, newWindowInfo.windowServerProtocolLink)
    // A separate loading panel tied to this window's lifetime, not to the application's.
    val loadingPanel = LoadingPanel(toolWindow.contentManager.component.size, windowLifetimeDef.lifetime)

    val title = WindowTitle(appName, newWindowInfo.title, newWindowInfo.icon)
    val newTabContent = createNewToolWindowTabContent(newWindowInfo.title, newWindowInfo.icon, true)
    val window = RemoteWindow(project,
      newWindowInfo.id,
      title,
      loadingPanel,
      toolWindowFrameBufferStorage,
      inputModel,
      renderModel,
      windowLifetimeDef.lifetime,
      dispatcher,
      onWindowShownCallback,
      onWindowClosedCallback) { toolWindow.contentManager.setSelectedContent(newTabContent, true) }

    setTabContent(newTabContent, window)
    newTabContent.setPreferredFocusedComponent { window }
    // The listener receives windowLifetimeDef and is registered with the content manager below.
    val closeWindowListener = WindowCloseListener(newTabContent, window, project, windowLifetimeDef)

    // Because a listener is passed, handleTabWindowStateChanges ignores close here; instead the
    // next subscription terminates the window lifetime, whose onTermination removes the tab
    // exactly once.
    handleTabWindowStateChanges(inputModel.windowState, window, newTabContent, closeWindowListener, windowLifetimeDef.lifetime)
    inputModel.windowState.advise(windowLifetimeDef.lifetime) { state ->
      state.close.advise(windowLifetimeDef.lifetime) { windowLifetimeDef.terminate() }
    }
    fillContentWithUserData(newTabContent, newWindowInfo.userData)

    onToolWindowTabCreated.invoke(newTabContent)

    // Registered before the tab is added and removed again in closeToolWindowTab.
    toolWindow.contentManager.addContentManagerListener(closeWindowListener)
    windowLifetimeDef.onTermination {
      closeToolWindowTab(window, newTabContent, closeWindowListener)
    }

    // Added only after content, user data and callbacks are in place; selection is requested only
    // when the process asks for immediate focus.
    toolWindow.contentManager.addContent(newTabContent)
    if (newWindowInfo.focusImmediately) {
      toolWindow.contentManager.setSelectedContent(newTabContent, true)
    }
  }

  /**
   * The window lifetime definition is handed to the file, and the file is opened as an editor tab,
   * focused only if focusImmediately is set.
   */
  private fun createNewDocumentWindow(newWindowInfo: NewWindowMetaInfo) {
    val windowLifetimeDef = processLifetimeDef.lifetime.createNested()
    val inputModel = ExternalAppInputModel()
    inputModel.bindModel(externalAppProtocol, windowLifetimeDef.lifetime, newWindowInfo.windowInputProtocolLink)
    inputModel.executeAction.advise(windowLifetimeDef.lifetime) { executeActionHandler(inputModel, it, newWindowInfo.id) }

    val renderModel = ExternalAppServerModel()
    renderModel.bindModel(externalAppRenderProtocol, windowLifetimeDef.lifetime, newWindowInfo.windowServerProtocolLink)

    val title = WindowTitle(appName, newWindowInfo.title, newWindowInfo.icon)
    val docWindowFile = RemoteDocumentWindowFile(project,
      title,
      newWindowInfo.id,
      inputModel,
      renderModel,
      iconClassLoader,
      dispatcher,
      windowLifetimeDef,
      onWindowShownCallback,
      onWindowClosedCallback)

    fillContentWithUserData(docWindowFile, newWindowInfo.userData)
    onDocWindowTabCreated.invoke(docWindowFile)

    FileEditorManagerEx.getInstanceEx(project).openFile(docWindowFile, newWindowInfo.focusImmediately, false)
  }

  /**
   * Builds the same input and render models as the tab and document paths, but shows a dialog
   * sized from initialResolution.
   */
  private fun createNewModalWindow(newWindowInfo: NewWindowMetaInfo) {
    val windowLifetimeDef = processLifetimeDef.createNested()
    val inputModel = ExternalAppInputModel()
    inputModel.bindModel(externalAppProtocol, windowLifetimeDef.lifetime, newWindowInfo.windowInputProtocolLink)
    inputModel.executeAction.advise(windowLifetimeDef.lifetime) { executeActionHandler(inputModel, it, newWindowInfo.id) }

    val renderModel = ExternalAppServerModel()
    renderModel.bindModel(externalAppRenderProtocol, windowLifetimeDef.lifetime, newWindowInfo.windowServerProtocolLink)

    val title = WindowTitle(appName, newWindowInfo.title, newWindowInfo.icon)
    val modalWindow = RemoteModalWindow(project,
      title,
      newWindowInfo.id,
      inputModel,
      renderModel,
      dispatcher,
      newWindowInfo.initialResolution,
      windowLifetimeDef)

    // Visibility is deferred to the Swing event queue rather than set inside the protocol
    // callback.
    SwingUtilities.invokeLater { modalWindow.window.isVisible = true }
  }

  /**
   * Subscribed on the current run's windowManagement with the process lifetime, so each restart
   * subscribes anew.
   */
  private fun subscribeOnNewWindow() {
    val processLifetime = processLifetimeDef.lifetime
    windowManagement.createNewWindow.advise(processLifetime) { newWindowInfo ->
      when(newWindowInfo.windowType) {
        WindowType.ToolWindow -> createNewToolWindowTab(newWindowInfo)
        WindowType.DocumentWindow -> createNewDocumentWindow(newWindowInfo)
        WindowType.ModalWindow -> createNewModalWindow(newWindowInfo)
      }
    }
  }

  /**
   * Returns the shortcut only when it parses and passes the check below; blank input, a parse
   * failure, any thrown error or any other key combination yields null. For example, "Ctrl+C" is
   * kept and "Ctrl+V" becomes null. The checks include both the DOWN masks and the older masks
   * because modifiers may carry both.
   */
  private fun tryConvertToShortcut(strShortcut: String?): KeyboardShortcut? {
    if (strShortcut == null || strShortcut.isBlank())
      return null

    try {
      val shortcut = strShortcut.toIdeaShortcut() ?: return null

      // only Ctrl/Meta (+Shift) + C combinations are accepted
      val isCopyCutPressed = (shortcut.firstKeyStroke.modifiers == InputEvent.CTRL_DOWN_MASK
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.CTRL_DOWN_MASK or InputEvent.CTRL_MASK)
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.CTRL_DOWN_MASK or InputEvent.SHIFT_DOWN_MASK)
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.CTRL_DOWN_MASK or InputEvent.SHIFT_DOWN_MASK or InputEvent.CTRL_MASK or InputEvent.SHIFT_MASK)
                              || shortcut.firstKeyStroke.modifiers == InputEvent.META_DOWN_MASK
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.META_DOWN_MASK or InputEvent.META_MASK)
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.META_DOWN_MASK or InputEvent.SHIFT_DOWN_MASK)
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.META_DOWN_MASK or InputEvent.SHIFT_DOWN_MASK or InputEvent.META_MASK or InputEvent.SHIFT_MASK)
                              || shortcut.firstKeyStroke.modifiers == (InputEvent.META_DOWN_MASK or InputEvent.SHIFT_DOWN_MASK or InputEvent.CTRL_MASK or InputEvent.SHIFT_MASK)) && shortcut.firstKeyStroke.keyCode == KeyEvent.VK_C

      if (!isCopyCutPressed)
        return null

      return shortcut
    }
    catch (t: Throwable) {
      return null
    }
  }

  /**
   * Only the exact string "Del" is renamed, so that toIdeaShortcut receives "Delete"; null and all
   * other values pass through unchanged.
   */
  private fun convertShortcut(shortcut: String?): String? {
    if (shortcut == "Del") return "Delete"
    return shortcut
  }

  /**
   * Recursive: a single definition becomes a clickable action, a group becomes a popup group of
   * its converted children, and any other definition becomes a separator. On click, the
   * InvokeActionMessage is queued on the input protocol's scheduler rather than fired on the UI
   * thread; protocolOrThrow throws if the model is no longer bound at that moment.
   */
  private fun assembleCtxMenu(inputModel: ExternalAppInputModel, actionDef: BaseActionDef, windowId: UUID): AnAction {
    if (actionDef is SingleRiderActionDef) {
      return SimpleCtxMenuAction(actionDef.title, actionDef.icon, tryConvertToShortcut(convertShortcut(actionDef.shortcut)), true) {
        inputModel
          .protocolOrThrow
          .scheduler
          .asRdDispatcher
          .queue { inputModel.clientMessage.fire(InvokeActionMessage(windowId, actionDef.actionId)) }
      }
    }

    if (actionDef is GroupRiderActionDef) {
      val childCtxDefs = ArrayList<AnAction>()
      for (child in actionDef.children) {
        val childDef = assembleCtxMenu(inputModel, child, windowId)
        childCtxDefs.add(childDef)
      }
      val title = actionDef.title
      return object : ActionGroup(title, true) {
        override fun getChildren(e: AnActionEvent?): Array<AnAction> = childCtxDefs.toTypedArray()
      }
    }

    return Separator()
  }

  private fun displayContextMenu(actionGroup: ActionGroup, project: Project) {
    // Without a focused component in the project no menu is shown.
    val focusedComponent = WindowManager.getInstance().getFocusedComponent(project) ?: return
    val component: Component = focusedComponent
    val place = "BE_CONTROLS_CONTEXT_MENU"
    val actionManager = ActionManager.getInstance()
    val popupMenu: ActionPopupMenu = actionManager.createActionPopupMenu(place, actionGroup)
    val location = MouseInfo.getPointerInfo().location
    // The pointer's screen position is converted into the focused component's coordinates, so the
    // popup opens under the mouse.
    SwingUtilities.convertPointFromScreen(location, component)
    popupMenu.component.show(component, location.x, location.y)
  }

  private fun executeActionHandler(inputModel: ExternalAppInputModel, msg: ActionMessage, windowId: UUID) {
    val ctxGroup = msg.contextMenuValues
    // msg.id is completely ignored if ctxGroup exists
    if (ctxGroup != null) {
      val ctxMenuEntry = assembleCtxMenu(inputModel, ctxGroup.value, windowId)
      // A lone action or separator is wrapped in an anonymous group, because displayContextMenu
      // accepts only a group.
      val ctxGroup1 = ctxMenuEntry as? ActionGroup ?: object : ActionGroup() {
        override fun getChildren(e: AnActionEvent?): Array<AnAction> = arrayOf(ctxMenuEntry)
      }
      displayContextMenu(ctxGroup1, project)
    } else {
      // An id with no registered IDE action is ignored.
      val action = ActionManager.getInstance().getAction(msg.id) ?: return

      // The action runs immediately with a data context built from the message, project, current
      // app model and process lifetime.
      val dataContext = RemoteActionDataContext(msg, project, appModel, processLifetimeDef.lifetime)
      val event: AnActionEvent = AnActionEvent.createEvent(action, dataContext, null, "unknown", ActionUiKind.NONE, null)
      action.actionPerformed(event)
    }
  }

  /**
   * Null maps to RiderLightNewUI and four theme ids map directly. For any other theme, isDark and
   * the new-UI flag decide: a dark custom theme under the classic UI gives RiderDark, and a light
   * one under the new UI gives RiderLightNewUI.
   */
  private fun convertRiderTheme(laf: UIThemeLookAndFeelInfo?): ExternalAppTheme {
    if (laf == null)
      return ExternalAppTheme.RiderLightNewUI

    when (laf.id) {
      "ExperimentalLight" -> return ExternalAppTheme.RiderLightNewUI
      "Darcula" -> return ExternalAppTheme.Darcula
      "JetBrainsLightTheme" -> return ExternalAppTheme.IntelliJLight
      "ExperimentalDark" -> return ExternalAppTheme.RiderDarkNewUI
      else -> {
        if (laf.id == "ExperimentalLightWithLightHeader") {
          return ExternalAppTheme.RiderLightNewUI
        }

        return if (laf.isDark) {
          if (ExperimentalUI.isNewUI()) ExternalAppTheme.RiderDarkNewUI else ExternalAppTheme.RiderDark

        } else
          if (ExperimentalUI.isNewUI()) ExternalAppTheme.RiderLightNewUI else ExternalAppTheme.RiderLight
      }
    }
  }

  private fun getCurrentTheme(): ExternalAppTheme {
    val laf = LafManager.getInstance().currentUIThemeLookAndFeel
    return convertRiderTheme(laf)
  }

  /**
   * Set up anew for each process run on the current windowManagement, with the process lifetime.
   */
  private fun handleClipboard() {
    windowManagement.copyToClipboard.advise(processLifetimeDef.lifetime) {
      CopyPasteManager.getInstance().setContents(StringSelection(it))
    }

    // The paste call always completes with a string: a missing clipboard, non-text content or any
    // failed read gives "".
    windowManagement.pasteFromClipboard.set { _, _ ->
      val clipboard = CopyPasteManager.getInstance()
      var clipboardContent = clipboard.contents
      var content = ""
      try {
        content = clipboardContent?.getTransferData(DataFlavor.stringFlavor)?.toString() ?: ""
      } catch (e: Exception) {
      }

      RdTask.fromResult(content)
    }
  }

  private fun handleThemeChanges() {
    // Starts from the theme current at process start; the ready handler sends the initial value,
    // and this variable filters out repeats.
    var selectedTheme = getCurrentTheme()

    // The subscription is disposed with the process lifetime. The mapped theme is sent only when it
    // changes, so switching between two custom themes that map to the same value sends nothing.
    application.messageBus.connect(processLifetimeDef.lifetime.createNestedDisposable())
      .subscribe(LafManagerListener.TOPIC, LafManagerListener {
        val newTheme = convertRiderTheme(it.currentUIThemeLookAndFeel)
        if (selectedTheme == newTheme)
          return@LafManagerListener

        selectedTheme = newTheme
        windowManagement.currentTheme.set(selectedTheme)
      })
  }

  /**
   * Tab 0 goes back to the loading panel, and tabs 1 and up, which hold their loading panels
   * again, are re-added after being removed undisposed. Then the full start sequence runs again.
   */
  private fun reloadApp() {
    setTabContent(startupTabs[0], loadingPanel)
    for (i in 1 until startupTabs.size) {
      toolWindow.contentManager.addContent(startupTabs[i])
    }
    startAppInstance()
  }

  private fun initStartupTabs() {
    for (windowTitle in mainWindowsTitle) {
      // Startup tabs are not closeable, and their loading panels live on the outer lifetime so
      // they survive restarts.
      val loadingPanel = LoadingPanel(toolWindow.contentManager.component.size, lifetime)
      val mainTabContent = createNewToolWindowTabContent(windowTitle.title, windowTitle.icon, false)
      setTabContent(mainTabContent, loadingPanel)
      toolWindow.contentManager.addContent(mainTabContent)
      startupTabs += mainTabContent
    }
  }

  @NlsContexts.TabTitle
  private fun wrapIntoLocalizableString(text : String) : String =
    text

  /**
   * Each time a window-state object arrives, subscribes to its title, icon, close, user-data and
   * focus signals for the window's lifetime. A null icon path leaves the current icon. User data
   * with an unsupported key is dropped. Close is handled here only when no close listener exists,
   * meaning startup tabs.
   */
  private fun handleTabWindowStateChanges(windowStateOpt: IOptProperty<RiderWindowState>,
                                          window: RemoteWindow,
                                          tabContent: Content,
                                          closeWindowListener: BaseContentCloseListener?,
                                          windowLifetime: Lifetime) {
    windowStateOpt.advise(windowLifetime) {
      val windowState = it
      windowState.windowTitle.advise(windowLifetime) { newTitle ->
        tabContent.displayName = wrapIntoLocalizableString(newTitle)
      }

      windowState.windowIcon.advise(windowLifetime) { iconPath ->
        if (iconPath != null) tabContent.icon = IconLoader.getIcon(iconPath, iconClassLoader)
      }

      windowState.close.advise(windowLifetime) {
        if (closeWindowListener == null)
          closeToolWindowTab(window, tabContent, closeWindowListener)
      }

      windowState.putUserData.advise(windowLifetime) {
        val key = supportedUserDataKeys[Strings.toUpperCase(it.key)] ?: return@advise
        tabContent.putUserData(key, it.value)
      }

      windowState.focusInIde.advise(windowLifetime) {
        toolWindow.contentManager.setSelectedContent(tabContent, true)
      }
    }
  }

  /**
   * Disposes the window, unregisters the listener if there is one, then removes the tab without
   * disposing the Content.
   */
  private fun closeToolWindowTab(window: RemoteWindow, tabContent: Content, closeWindowListener: BaseContentCloseListener?) {
    window.dispose()
    if (closeWindowListener != null)
      toolWindow.contentManager.removeContentManagerListener(closeWindowListener)
    toolWindow.contentManager.removeContent(tabContent, false)
  }

  /**
   * Every tab's component is a SimpleToolWindowPanel, which getTabContent and setTabContent rely
   * on. SHOW_CONTENT_ICON is set so that the tab icon is displayed, and closeable is true only for
   * tabs the process opens later.
   */
  private fun createNewToolWindowTabContent(@NlsContexts.TabTitle tabTitle: String, tabIcon: String?, closeable: Boolean) : Content {
    val content = ContentFactory.getInstance().createContent(null, tabTitle, false)
    val panel = SimpleToolWindowPanel(false).setProvideQuickActions(true)

    if (tabIcon != null)
      content.icon = IconLoader.getIcon(tabIcon, iconClassLoader)

    val toolbar = panel.toolbar
    if (toolbar != null) panel.toolbar = toolbar
    content.component = panel
    content.isCloseable = closeable
    content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)

    return content
  }
}
