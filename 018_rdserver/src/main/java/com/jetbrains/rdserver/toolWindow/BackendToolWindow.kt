/*
 * Backs a tool window that serves the platform's ToolWindowEx calls from a protocol model
 * (_model), not from its own UI state. Visibility, anchor, split mode and stripe title are read
 * from the model. Show, hide, activate and remove go to the project's tool window manager under
 * the session's client id. The factory runs in two steps: init() sets availability, calls
 * factory.init and launches factory.manage, and content is only built later by
 * createContentIfNeeded, which getContentManager triggers. While
 * BackendToolWindowHost.actionTimestamps() is non-null, init, content creation, icon and
 * availability changes are skipped and several getters return fixed or cached values.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowEx.ToolWindowDecoration
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.rd.util.reactive.valueOrDefault
import kotlinx.coroutines.launch
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

/**
 * A null toolWindowFactory makes init and createContentIfNeeded only set their flags. lifetime
 * supplies the coroutine scope that factory.manage runs in.
 */
class BackendToolWindow(
  private val _id: String,
  val session: ClientProjectSession,

  private val _model: BeToolWindow,
  private val toolWindowFactory: ToolWindowFactory?,

  private val lifetime: Lifetime,
): ToolWindowEx {

  /**
   * Owns the content manager through the registration in the init block. isDisposed reports on it,
   * and the manage coroutine is cancelled when it is disposed.
   */
  private val _disposable: Disposable = Disposer.newDisposable()
  private val _contentManager: BackendContentManager = BackendContentManager(this)
  private val _decorator: BackendToolwindowHeaderDecorator = BackendToolwindowHeaderDecorator(this)

  /**
   * Kotlin runs initializers in text order, so this block runs after _contentManager and
   * _decorator exist. The properties declared below it, such as _available and westActionGroup,
   * are not yet initialized here.
   */
  init {
    Disposer.register(_disposable, _contentManager)
    _decorator.add(component)
  }

  private val toolWindowManager: BackendServerToolWindowManager
    get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  private var _available: Boolean = true

  private var _icon: Icon? = null
  private var _iconModel: IconModel? = null
  private var _initialized: Boolean = false
  private var _contentCreated: Boolean = false

  private var additionalGearActions: ActionGroup? = null
  internal var titleActions: List<AnAction>? = null

  /**
   * Inits the tool window.
   * Pay attention that the tool window content isn't created right now, it is created later.
   */
  internal fun init() {
    // Returns before the flag is set, so a later call made while actionTimestamps() is null still
    // initializes the window.
    if (BackendToolWindowHost.actionTimestamps() != null) {
      return
    }

    if (_initialized) {
      return
    }

    // The flag is set before the factory null check, so with no factory every later call returns
    // at the check above.
    _initialized = true

    val factory = toolWindowFactory ?: return

    // Runs the factory calls with the session's client id current, so manager lookups inside them
    // resolve for that client.
    ClientId.withClientId(session.clientId) {
      setAvailable(factory.shouldBeAvailable(project))
      factory.init(this)

      // The manage coroutine carries the client id as a context element and stops when either the
      // lifetime ends or _disposable is disposed.
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        factory.manage(this@BackendToolWindow, toolWindowManager)
      }.cancelOnDispose(disposable)
    }
  }

  internal fun createContentIfNeeded() {
    // As in init, this returns without setting the flag, so content can still be created once
    // actionTimestamps() is null again.
    if (BackendToolWindowHost.actionTimestamps() != null) {
      return
    }

    if (_contentCreated) {
      return
    }

    _contentCreated = true

    val factory = toolWindowFactory ?: return

    ClientId.withClientId(session.clientId) {
      factory.createToolWindowContent(project, this)
    }
  }

  override fun getId(): String = this._id

  override fun getDisposable(): Disposable = this._disposable

  override fun getProject(): Project = this.session.project

  override fun isDisposed(): Boolean = Disposer.isDisposed(_disposable)

  override fun getComponent(): JComponent = _contentManager.component

  /**
   * The first access builds the factory content, so even a plain read of contentManager, as
   * getTitle does, has that side effect.
   */
  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return this._contentManager
  }

  override fun getContentManagerIfCreated(): ContentManager? {
    // While actionTimestamps() is non-null, this returns the manager even though no content was
    // created.
    return if (BackendToolWindowHost.actionTimestamps() != null || _contentCreated) {
      this._contentManager
    } else {
      null
    }
  }

  override fun getDecorator(): InternalDecorator {
    return _decorator
  }

  override fun getDecoration(): ToolWindowDecoration {
    return ToolWindowDecoration(_icon, additionalGearActions)
  }

  /**
   * The anchor always comes from the model position, and setAnchor discards its argument.
   */
  override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()
  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {
  }

  override fun canCloseContents(): Boolean = _model.canCloseContents

  override fun isSplitMode(): Boolean = _model.sideTool

  override fun setSplitMode(isSideTool: Boolean, runnable: Runnable?) {
  }

  override fun getReady(requestor: Any): ActionCallback = ActionCallback.DONE

  /**
   * A state with no value counts as Hidden, so such a window reports not visible.
   */
  override fun isVisible(): Boolean =
    _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden

  /**
   * While actionTimestamps() is non-null, this mirrors isVisible. Otherwise a hidden window is
   * never active, and a visible one asks the manager.
   */
  override fun isActive(): Boolean =
    if (BackendToolWindowHost.actionTimestamps() != null) isVisible
    else if (!isVisible) false
    else ClientId.withClientId(session.clientId) {
      toolWindowManager.isActiveToolWindow(id)
    }

  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    // Casts the manager to ToolWindowManagerImpl and passes only the runnable and the focus flag
    // along.
    ClientId.withClientId(session.clientId) {
      (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(id, runnable, autoFocusContents)
    }
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.showToolWindow(id)
    }
    // The runnable is queued with invokeLater and is not tied to the manager finishing the show.
    callLater(runnable)
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.hideToolWindow(id, hideSide = false)
    }
    callLater(runnable)
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.unregisterToolWindow(id)
    }
  }

  override fun isAutoHide(): Boolean {
    return false
  }

  override fun setAutoHide(value: Boolean) {
  }

  override fun getType(): ToolWindowType = ToolWindowType.DOCKED

  override fun setType(type: ToolWindowType, runnable: Runnable?) {
  }

  override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED

  override fun getIcon(): Icon? = _icon

  /**
   * While actionTimestamps() is non-null, the icon is not stored but the cached model is still
   * cleared. Otherwise the same icon is a no-op, and a new one is stored and resets the model so
   * that iconModel rebuilds it.
   */
  override fun setIcon(icon: Icon) {
    if (BackendToolWindowHost.actionTimestamps() == null) {
      if (icon == _icon) return
      _icon = icon
    }
    _iconModel = null
  }

  /**
   * Builds the model lazily and caches it. Example: after setIcon(a), the first read converts a
   * with toModel and the second returns the cache. While actionTimestamps() is non-null, only an
   * existing cache is returned.
   */
  val iconModel: IconModel?
    get() {
      return if (BackendToolWindowHost.actionTimestamps() != null)
        _iconModel
      else _iconModel
           ?: _icon?.let {
             _iconModel = it.toModel()
             return _iconModel
           }
    }


  override fun getTitle(): String? {
    return if (BackendToolWindowHost.actionTimestamps() != null)
      null
    else
      contentManager.selectedContent?.displayName
  }

  override fun setTitle(title: String?) {
  }

  /**
   * The stripe title is read from the model's title text on each call, and the provider re-reads
   * it each time it is asked.
   */
  override fun getStripeTitle(): String = _model.title.text.value
  override fun getStripeTitleProvider(): Supplier<String> = Supplier { this.stripeTitle }

  override fun setStripeTitle(title: String) {
  }

  override fun setStripeTitleProvider(title: Supplier<String>) {
  }

  override fun isAvailable(): Boolean = _available

  override fun setAvailable(value: Boolean) {
    this.setAvailable(value, null)
  }

  /**
   * While actionTimestamps() is non-null, or when the value is unchanged, nothing changes. Turning
   * availability off also hides the window. The runnable is queued in every case.
   */
  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    if (BackendToolWindowHost.actionTimestamps() == null && _available != value) {
      _available = value
      if (!value) {
        toolWindowManager.hideToolWindow(id, hideSide = false)
      }
    }
    this.callLater(runnable)
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {
  }

  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {
  }

  override fun getContentUiType(): ToolWindowContentUiType =
    ToolWindowContentUiType.TABBED

  override fun installWatcher(contentManager: ContentManager) {
    ContentManagerWatcher.watchContentManager(this, contentManager)
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    _contentManager.addContentManagerListener(listener)
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {
  }

  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {
  }

  override fun isShowStripeButton(): Boolean {
    if (BackendToolWindowHost.actionTimestamps() != null) return true
    // Falls back to true when the manager has no host window for this id.
    return toolWindowManager.getHostToolWindow(id)?.isShowStripeButton ?: true
  }

  override fun setShowStripeButton(value: Boolean) {
  }

  override fun showContentPopup(inputEvent: InputEvent) {
  }

  override fun setTitleActions(titleActions: List<AnAction>) {
    this.titleActions = titleActions
  }

  override fun stretchWidth(value: Int) {
  }

  override fun stretchHeight(value: Int) {
  }

  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }

  /**
   * Holds the tab actions. It is initialized after the init block, and setTabActions replaces its
   * whole contents on each call.
   */
  private val westActionGroup = DefaultActionGroup()

  internal fun getWestActionGroup(): DefaultActionGroup = westActionGroup

  override fun setTabActions(vararg actions: AnAction) {
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(titleActions: List<AnAction>) {
    // no support in backend
  }

  /**
   * A null runnable is skipped, and any other is queued with the application's invokeLater rather
   * than run inline.
   */
  private fun callLater(runnable: Runnable?) {
    if (runnable == null) return
    ApplicationManager.getApplication().invokeLater(runnable)
  }
}
