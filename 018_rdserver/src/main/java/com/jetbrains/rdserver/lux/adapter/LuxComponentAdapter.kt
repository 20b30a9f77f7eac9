/*
 * Mirrors an AWT Window onto a remote LxPanel model in both directions: position, size,
 * visibility, input events, graphics configuration and repaint requests arriving on the model are
 * applied to the window, while the window's own location, size and visibility are written back to
 * the model. A shared reenterLock flag keeps a change coming from one side from being echoed
 * straight back to it. Painting only reaches the client after bindTo attaches a graphics adapter
 * from a host connection. That binding lives on the intersection of this adapter's lifetime and
 * the connection's, and ending it drops the adapter. Log and toString text comes from an encoded
 * string table in the companion, decoded on demand and cached per slot.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.fromModel
import com.jetbrains.rdserver.unattendedHost.UnattendedHostEventHelper

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.function.Consumer

import javax.swing.RootPaneContainer

import sun.awt.AWTAccessor

/**
 * Base class for one window-backed panel; subclasses may override runWithKeyEventCatching,
 * receiveSize, sendSizeToClientIfNeeded and adjustWindowSizeIfNeeded, and everything it sets up is
 * tied to the nested lifetime created from outerLifetime.
 */
abstract class LuxComponentAdapter protected constructor(outerLifetime: Lifetime,
                                                         protected val model: LxPanel,
                                                         val window: Window) {

  protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)
  /**
   * Second logger whose category is the class name with a decoded prefix; when its trace level is
   * on, callers log a bare Throwable so the stack at that point is recorded.
   */
  protected val paranoidLogger: Logger = Logger.getInstance(
    decodeString(-1840091730 - -(-7316).toChar().code, 1839960660 + (-963).toChar().code, 27360781704089L.toInt()) +
    LuxComponentAdapter::class.java.name)

  /**
   * Set between notifyLayoutStarts and notifyLayoutFinish; while it is true, repaint does nothing
   * and runOrQueueAfterLayout defers its work into afterLayoutActions.
   */
  private var isInLayout: Boolean = false
  private val afterLayoutActions: MutableList<() -> Unit> = mutableListOf()

  /**
   * Guard shared by every model-to-window and window-to-model path; each path sets it, returns
   * early if it was already set, and clears it in finally, so a window change made on behalf of
   * the model does not get written back to the model.
   */
  internal var reenterLock: Boolean = false

  /**
   * All model subscriptions, the host registration and the focus tracking end when this lifetime
   * terminates.
   */
  val lifetime: LifetimeDefinition = outerLifetime.createNested()
  val disposable: Disposable = lifetime.createNestedDisposable()
  /**
   * Registered with the host service for this adapter's lifetime, so the id is valid only while
   * the adapter is alive.
   */
  val luxId: Int = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Non-null only while a connection is bound; the closing action in bindTo resets it to null.
   */
  private var bindingLifetime: LifetimeDefinition? = null
  private var graphicsAdapter: LuxGraphicsAdapter? = null

  /**
   * Kept so that a later drag event can be converted together with the press that started it.
   */
  private var lastMousePressedEvent: MouseEvent? = null
  /**
   * Falls back to the window itself when it is not a RootPaneContainer, so sizes are measured on
   * the window directly.
   */
  protected val contentPane: Container
    get() = (window as? RootPaneContainer)?.contentPane ?: window

  /**
   * Bound means a graphics adapter is present; it is set when the binding lifetime opens and
   * cleared when that lifetime ends.
   */
  fun isBound() = graphicsAdapter != null

  /**
   * Null whenever the adapter is unbound, which makes receiveEvent drop incoming events.
   */
  val session: ClientAppSession?
    get() = graphicsAdapter?.connection?.session

  /**
   * Subscriptions are made with this adapter's lifetime, so each of them is removed automatically
   * on termination.
   */
  init {
    val stringKey = 27360781704089L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1840091730 - -(-7318).toChar().code, 1840091730 - (-20364).toChar().code, stringKey) + this)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    // Runs dispose whether the lifetime ends from the outer lifetime or from an explicit call, so
    // restoreFocus always gets a chance to move focus away.
    lifetime.onTermination {
      dispose()
    }
    model.run {
      position.advise(lifetime) {
        if (logger.isTraceEnabled) {
          val key = 109240452814256L.toInt()
          logger.trace(decodeString(2040366690 - 10055, 2040366690 - 11064, key) + it +
                       decodeString(2040366690 - 10043, 2040366690 - 10590, key) + model.location)
        }
        receivePosition(it.fromLxInt())
      }
      size.advise(lifetime) {
        if (logger.isTraceEnabled) {
          val key = 120679322791563L.toInt()
          logger.trace(decodeString(668325930 - 29704, -668325930 - -(-27616).toChar().code, key) + it +
                       decodeString(668325930 - 29710, 668325930 - 29163, key) + model.location)
        }
        receiveSize(it.width, it.height)
      }
      events.advise(lifetime) {
        if (logger.isTraceEnabled) {
          val key = 103429790478817L.toInt()
          logger.trace(decodeString(1611898860 + (-9379).toChar().code, 1611898860 + (-10752).toChar().code, key) + it +
                       decodeString(1611898860 + (-9334).toChar().code, 1611898860 + (-9879).toChar().code, key) + model.location)
        }
        receiveEvent(it)
      }
      visible.advise(lifetime) {
        if (logger.isTraceEnabled) {
          val key = 86339977500436L.toInt()
          logger.trace(decodeString(1750046640 + 1523, -1750046640 - 10981, key) + it +
                       decodeString(1750046640 + 1491, 1750046640 + 2032, key) + model.location)
        }
        receiveVisibilityChange(it)
      }
      // Each configuration sent by the client goes through setGraphicsConfiguration, which ignores
      // it while unbound or when it matches the window's current one.
      graphicsConfiguration.advise(lifetime) {
        setGraphicsConfiguration(it.fromModel())
      }
      // The client can ask for a repaint at any time; the handler ignores its argument and repaint
      // itself skips the work during layout or while unbound.
      requestRepaint.set { _ ->
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(1144110030 + (-20703).toChar().code, -1144110030 + -(-15321).toChar().code,
                                    17479372742745L.toInt()))
        }
        repaint()
      }
    }

    // Started after the model subscriptions so the focused component path is published for the
    // adapter's whole lifetime.
    trackInputLocation()
  }

  /**
   * Applies visibility coming from the client; holding the lock makes setVisible skip writing
   * model.visible if showing or hiding the window calls back into it.
   */
  private fun receiveVisibilityChange(v: Boolean) {
    if (reenterLock) return
    reenterLock = true
    try {
      window.isVisible = v
      // A repaint is only requested when bound, since an unbound adapter has nowhere to send
      // pixels.
      if (v) {
        if (isBound()) {
          window.repaint()
        }
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Default hook runs the action and reports that no key event was caught; an override returning
   * true makes receiveEvent fire the key event back on unprocessedKeyEvents.
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
    action()
    return false
  }

  /**
   * Converts a client event into an AWT event dispatched to the window; without a session the
   * event is logged as an error and dropped.
   */
  private fun receiveEvent(event: LxEvent) {
    val stringKey = 17422393806090L.toInt()
    val session = session ?: run {
      logger.error(decodeString(-2006419560 + -(-20461).toChar().code, 2006419560 + (-17745).toChar().code, stringKey) + event +
                   decodeString(-2006419560 + -(-20460).toChar().code, -2006419560 + -(-23975).toChar().code, stringKey) + this)
      return
    }
    val keyEventCaught = runWithKeyEventCatching {
      // a drag is dispatched together with the last press
      val isDrag = event is LxMouseEvent && event.type == LxMouseEventType.Dragged
      // Dispatch runs under the session's client id so handlers see that client as the current
      // one; for drags the last stored press is passed along, otherwise null.
      val e = ClientId.withClientId(session.clientId) {
        UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window, if (isDrag) lastMousePressedEvent else null)
      }
      // A null result maps to 0, which is never MOUSE_PRESSED, so only a real press replaces the
      // stored one.
      if ((e?.id ?: 0) == MouseEvent.MOUSE_PRESSED) {
        lastMousePressedEvent = e as MouseEvent
      }
    }
    // Only key events are returned to the client as unprocessed; a true result for a mouse event
    // is ignored.
    if (keyEventCaught && event is LxKeyEvent) {
      model.unprocessedKeyEvents.fire(event)
    }
  }

  /**
   * Skips only when the window is showing and already at p; a hidden window always gets the
   * location assigned, even if equal.
   */
  private fun receivePosition(p: Point) {
    if (window.isShowing && window.location == p) return
    if (reenterLock) return
    reenterLock = true
    try {
      window.location = p
      // Listeners and peers of a showing window are told about the move through the IDE event
      // queue, followed by a repaint.
      if (window.isShowing) { // Notify peers that component position has changed
        IdeEventQueue.getInstance().dispatchEvent(ComponentEvent(window, ComponentEvent.COMPONENT_MOVED))
        window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Ignores sizes with a zero or negative side and sizes equal to the content pane's current size;
   * for example 0x600 is dropped, and 800x600 is dropped when the content pane already measures
   * 800x600.
   */
  protected open fun receiveSize(width: Int, height: Int) {
    val size = Dimension(width, height)
    if (
      width <= 0 ||
      height <= 0 ||
      (contentPane.size == size)
    ) return

    if (reenterLock) return
    reenterLock = true
    try {
      // Both preferred sizes are set before pack so the window is laid out around a content pane
      // of exactly the requested size.
      contentPane.preferredSize = size
      window.preferredSize = size
      contentPane.revalidate()
      window.pack()
      if (window.isVisible) {
        window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Publishes the window location to the client whenever it is showing; the early return inside
   * try still passes through finally, so the lock is released.
   */
  fun sendPositionToClientIfNeeded() {
    if (reenterLock) return
    reenterLock = true
    try {
      if (!window.isShowing) return
      val point = window.location.toLx()
      if (logger.isTraceEnabled) {
        val stringKey = 128935915484891L.toInt()
        val lxPosition = model.position.valueOrNull
        val modelLocation = model.location
        logger.trace(
          decodeString(-997180560 + -(-231).toChar().code, -997311630 - -(-4326).toChar().code, stringKey) + lxPosition +
          decodeString(-997180560 + -(-224).toChar().code, -997311630 - -(-1226).toChar().code, stringKey) + point +
          decodeString(-997180560 + -(-225).toChar().code, 997311630 - (-12393).toChar().code, stringKey) + modelLocation
        )
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      // Written without comparing to the current model value; only a hidden window or a held lock
      // prevents the write.
      model.position.set(point)
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Compares the client's last reported size with initialSize, or the content pane size when null,
   * and sends preferredSize only when they differ; for example model 800x600 against 800x600 sends
   * nothing, and an unset model size always sends.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    if (reenterLock) return
    reenterLock = true
    try {
      val lxSize = model.size.valueOrNull
      val size = initialSize ?: contentPane.size
      val needsSendSize = !(lxSize != null && lxSize.width == size.width && lxSize.height == size.height)
      if (needsSendSize) {
        // Revalidation is only done for a showing window before the new size is published.
        if (window.isShowing) {
          window.revalidate()
        }

        if (logger.isTraceEnabled) {
          val stringKey = 77917667932001L.toInt()
          logger.trace(
            decodeString(1628806890 - (-24318).toChar().code, -1628806890 - -(-6303).toChar().code, stringKey) + model.preferredSize.valueOrNull +
            decodeString(1628806890 - (-24319).toChar().code, 1628806890 - (-5194).toChar().code, stringKey) + size.toLx() +
            decodeString(1628806890 - (-24332).toChar().code, 1628806890 - (-24811).toChar().code, stringKey) + model.location
          )
        }
        if (paranoidLogger.isTraceEnabled) {
          paranoidLogger.trace(Throwable())
        }

        model.preferredSize.set(size.toLx())
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * No-op hook for subclasses.
   */
  open fun adjustWindowSizeIfNeeded() {}

  /**
   * Order matters: geometry is pushed first, then the binding is created, and only then are the
   * graphics configuration guessed and a repaint done, because both return early while unbound. A
   * second call while bound only logs a warning.
   */
  fun bindTo(connection: LuxHostConnection) {
    val stringKey = 103481756010401L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(1186052430 - (-21478).toChar().code, -1186052430 - -14958, stringKey) + this +
                   decodeString(1186052430 - (-21479).toChar().code, -1186052430 - -(-18278).toChar().code, stringKey) + connection)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    if (isBound()) {
      logger.warn(decodeString(1186052430 - (-21476).toChar().code, 1186052430 - (-19960).toChar().code, stringKey))
      return
    }

    if (window.isShowing) {
      sendPositionToClientIfNeeded()
      // Passes the full window size here, whereas later calls without an argument compare against
      // the content pane size.
      sendSizeToClientIfNeeded(window.size)
    }

    // The intersected lifetime ends when either this adapter or the connection ends.
    // bracketIfAlive runs the opening action only if that lifetime is still alive, and the closing
    // action disposes the adapter and clears both fields so isBound turns false and bindTo can
    // succeed again.
    bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime)).also { definition ->
      definition.bracketIfAlive({
        graphicsAdapter = connection.bindAdapter(definition, this, model)
        LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(definition, this)
      }, {
        graphicsAdapter?.dispose()
        graphicsAdapter = null
        bindingLifetime = null
      })
    }

    // Uses the window bounds moved to getLocationOnScreen to look up a matching configuration.
    guessInitialGraphicsConfiguration()

    repaint()
  }

  /**
   * Terminating the binding lifetime triggers the closing action from bindTo; calling it while
   * unbound only logs a warning.
   */
  fun unbind() {
    val stringKey = 66657959929502L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-67501050 - -10246, -67501050 - -19706, stringKey) + this)
    }
    if (!isBound()) {
      logger.warn(decodeString(-67501050 - -10249, 67501050 - 12256, stringKey))
      return
    }
    bindingLifetime?.terminate()
  }

  /**
   * While unbound, returns a fresh 1x1 image instead of the adapter's back buffer.
   */
  fun getImageProxy(): Image = graphicsAdapter?.backBuffer ?: createMockBuffer()

  fun getGraphicsConfiguration(): GraphicsConfiguration? = window.graphicsConfiguration
  fun getColorModel(): ColorModel {
    return window.graphicsConfiguration.colorModel
  }

  /**
   * Falls back to graphics on a throwaway 1x1 image, so callers always receive a Graphics2D even
   * when nothing is sent.
   */
  fun getGraphics(): Graphics2D = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()
  fun getFontMetrics(font: Font): FontMetrics? = graphicsAdapter?.getFontMetrics(font)

  /**
   * Colour and font setters are dropped while unbound and are not stored for a later binding.
   */
  fun setForeground(c: Color) {
    graphicsAdapter?.setColor(c)
  }

  fun setBackground(c: Color) {
    graphicsAdapter?.setBackground(c)
  }

  fun setFont(f: Font) {
    graphicsAdapter?.setFont(f)
  }

  /**
   * Terminating the lifetime also ends the binding and all subscriptions before focus is moved.
   */
  fun dispose(): Unit {
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(770429460 + (-26939).toChar().code, 770429460 + (-30701).toChar().code,
                                14559168668228L.toInt()) + this)
    }
    lifetime.terminate()
    restoreFocus()
  }

  /**
   * If focus is on the window or on any component whose path to root contains it, default focus is
   * requested elsewhere; a null focus owner counts as not inside the window.
   */
  private fun restoreFocus() {
    val focusManager = IdeFocusManager.getGlobalInstance()

    val willWindowRequestFocus = window.isFocusOwner || focusManager.focusOwner
      ?.pathToRoot()
      ?.any { it == window }
    ?: false

    if (!willWindowRequestFocus) return

    focusManager.requestDefaultFocus(false)
  }

  private fun guessInitialGraphicsConfiguration() {
    val windowBounds = window.bounds.also { it.location = getLocationOnScreen() }
    setGraphicsConfiguration(IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(windowBounds))
  }

  /**
   * Accepts only a LuxGraphicsConfiguration that differs from the window's current one and only
   * while bound; it is set on the window through AWTAccessor, handed to the graphics adapter, and
   * followed by repaints. Every path returns false, whether or not it was applied.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    val adapter = graphicsAdapter ?: return false

    if (gc == null) return false
    if (gc !is LuxGraphicsConfiguration) return false
    if (gc == window.graphicsConfiguration) return false

    if (logger.isTraceEnabled) {
      val stringKey = 136768960593173L.toInt()
      logger.trace(decodeString(-22019760 - -13886, 22019760 - 17034, stringKey) + this +
                   decodeString(-22019760 - -13887, 22019760 - 4305, stringKey) + gc)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)

    adapter.graphicsConfiguration = gc
    if (window.isVisible) {
      window.repaint()
    }
    repaint()

    return false
  }

  /**
   * Showing first tries to bind through the host service; nothing else happens when both the
   * window and the model, with an unset model value read as false, already match v.
   */
  fun setVisible(v: Boolean) {
    if (v) {
      if (!isBound()) {
        LuxHostService.getInstance().bindIfPossible(this)
      }
    }
    if (v == window.isVisible && v == model.visible.valueOrDefault(false)) {
      return
    }
    if (logger.isTraceEnabled) {
      val stringKey = 88417162374021L.toInt()
      logger.trace(decodeString(-965592690 - 22642, -965592690 + -(-30101).toChar().code, stringKey) + model.visible.valueOrNull +
                   decodeString(-965592690 - 22657, -965592690 + -(-30274).toChar().code, stringKey) + v +
                   decodeString(-965592690 - 22652, -965592690 - 22109, stringKey) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    window.isVisible = v
    // When the lock is already held the change came from the model, so the model is not written
    // again.
    if (!reenterLock) {
      reenterLock = true
      try {
        model.visible.set(v)
      }
      finally {
        reenterLock = false
      }
    }
    if (v) {
      repaint()
    }
  }

  /**
   * Returns true without delivering anything when the child already owns focus; otherwise the
   * focus transfer is handed to the IDE focus peer, whose result is returned.
   */
  fun requestFocus(lightweightChild: Component, temporary: Boolean, focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
    val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    return if (owner == lightweightChild) {
      // don't dispatch an identical focus exchange
      true
    } else {
      IdeKeyboardFocusManagerPeer.deliverFocus(owner, lightweightChild, window, temporary, focusedWindowChangeAllowed, time, cause)
    }
  }

  fun flush() {
    graphicsAdapter?.flush()
  }

  /**
   * Paints the whole window into new adapter graphics and flushes the collected operations to the
   * client; skipped during layout and while unbound.
   */
  fun repaint(): Unit {
    if (isInLayout) return
    if (!isBound()) return

    paint(graphicsAdapter?.createGraphics())
    flush()
  }

  /**
   * Sends the cursor of the component under the mouse, or the default cursor when there is none.
   */
  fun updateCursor() {
    val component = IdeMouseInfoPeer.getComponentUnderCursor()
    val cursor = component?.cursor ?: Cursor.getDefaultCursor()
    model.cursor.set(cursor.toLx())
  }

  fun paint(g: Graphics?) {
    window.paint(g)
  }

  fun print(g: Graphics?) {
    window.print(g)
  }

  /**
   * Reports the window location as the screen location and the current size as the minimum size.
   */
  fun getLocationOnScreen(): Point = window.location
  fun getMinimumSize(): Dimension = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  /**
   * Queued actions run in the order they were added and the queue is then emptied; the closing
   * window repaint only happens when the window is visible.
   */
  fun notifyLayoutFinish() {
    isInLayout = false
    for (afterLayoutAction in afterLayoutActions) {
      afterLayoutAction()
    }
    afterLayoutActions.clear()
    if (!window.isVisible) return
    window.repaint()
  }

  /**
   * Runs immediately outside layout, otherwise defers the call until notifyLayoutFinish.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (!isInLayout) {
      runnable()
    } else {
      afterLayoutActions.add(runnable)
    }
  }

  /**
   * Ids come from one counter in the companion shared by all adapters, so they grow across
   * instances; the entry is added under the given lifetime and removed when that lifetime ends.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    return LxLocalComponentId(localComponentCounter++).also {
      model.localComponents.addUnique(lifetime, it, localComponentModel)
      if (logger.isTraceEnabled) {
        val stringKey = 12530189459964L.toInt()
        val componentName = localComponentModel::class.java.name
        logger.trace(decodeString(-1769838210 - 15903, 1769838210 + 22024, stringKey) + componentName +
                     decodeString(-1769838210 - 15904, -1769838210 - 5920, stringKey) + it +
                     decodeString(-1769838210 - 15896, 1769838210 + 23220, stringKey) + this)
      }
    }
  }

  /**
   * Tracks the focused component inside [window] while [lifetime] is alive.
   */
  private fun trackInputLocation() {
    // The model receives the focused component's path to root, or null when focus is not inside
    // the window.
    trackFocusedComponentInWindow(window, lifetime) { model.focusedComponentPath.set(it?.pathToRoot()) }
  }

  /**
   * Reacts to every property change of the focus manager without filtering by name; each time, it
   * reads the current focus owner and passes it only if the window is its ancestor, otherwise
   * null. When the lifetime ends, the listener is removed and null is reported once more.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
    val kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()
    val kfmListener = object : PropertyChangeListener {
      override fun propertyChange(evt: PropertyChangeEvent) {
        val focusOwner = kfm.focusOwner
        val descendant = focusOwner?.takeIf { window.isAncestorOf(it) }
        listener.accept(descendant)
      }
    }

    lifetime.bracketIfAlive({
      kfm.addPropertyChangeListener(kfmListener)
    }, {
      kfm.removePropertyChangeListener(kfmListener)
      listener.accept(null)
    })
  }

  /**
   * Reports 0 while unbound.
   */
  fun drawOperationsCollected(): Int {
    return graphicsAdapter?.drawOperationsCollected() ?: 0
  }

  /**
   * Returns null while unbound, since there is no adapter to clear.
   */
  fun clearDrawOperations(): Unit? {
    return graphicsAdapter?.clear()
  }

  /**
   * Built with the window's graphics configuration at 1x1 RGB, just large enough to hand out a
   * usable image or graphics.
   */
  private fun createMockBuffer(): BufferedImage {
    return ImageUtil.createImage(getGraphicsConfiguration(), 1, 1, BufferedImage.TYPE_INT_RGB)
  }

  /**
   * Joins the class name, the bound state, luxId and the window's class name from decoded pieces.
   */
  override fun toString(): String {
    val stringKey = 44668866792873L.toInt()
    val isBoundStr = if (isBound()) decodeString(-1206892560 + -(-32537).toChar().code, -1206892560 - 26584, stringKey)
    else decodeString(-1206892560 + -(-32534).toChar().code, -1206892560 - 22481, stringKey)
    return javaClass.simpleName + "" + isBoundStr +
           decodeString(-1206892560 + -(-32535).toChar().code, 1206892560 + 24528, stringKey) + luxId +
           decodeString(-1206892560 + -(-32532).toChar().code, 1206892560 + 20963, stringKey) + window.javaClass.simpleName + ""
  }

  companion object {
    /**
     * Incremented by addLocalComponent for every adapter instance.
     */
    private var localComponentCounter: Int = 0

    // Strings of this class are kept encoded and decoded on first use.
    private val stringTable: Array<String> = unpackStringTable()
    /**
     * One slot per table entry, filled the first time decodeString resolves that slot.
     */
    private val stringCache: Array<String?> = arrayOfNulls(51)

    /**
     * Fills the table in two passes; the second starts at the index where the first stopped.
     */
    private fun unpackStringTable(): Array<String> {
      val table = arrayOfNulls<String>(51)
      var count = unpackChunks(table, 0, "", 13, 13)
      count = unpackChunks(table, count, "", 15, 50)
      @Suppress("UNCHECKED_CAST")
      return table as Array<String>
    }

    // Each chunk is followed by a char holding the length of the next one.
    private fun unpackChunks(table: Array<String?>, start: Int, packed: String, firstLength: Int, chunkKey: Int): Int {
      // Starting offset at -1 lets the first increment land on 0; after each chunk the increment
      // skips the length character that precedes the next chunk.
      var count = start
      var chunkLength = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with chunkKey combined with a mask that cycles through seven
          // positions.
          chars[j] = (chars[j].code xor (chunkKey xor chunkMask(j % 7))).toChar()
        }
        // Returns the next free table index once the packed text is exhausted.
        table[count++] = String(chars).intern()
        offset += chunkLength
        if (offset >= packed.length) return count
        chunkLength = packed[offset].code
      }
    }

    /**
     * Seven-entry cycle selected by position modulo 7.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 103; 1 -> 32; 2 -> 80; 3 -> 3; 4 -> 117; 5 -> 106
      else -> 99
    }

    /**
     * Picks a slot from index, key and a fixed constant limited to 16 bits and returns the cached
     * string if present. Otherwise it derives two running keys from the low and second bytes of
     * seed xor key, each lowered by a mask chosen from the first character's low byte and wrapped
     * into 0..255; for example a byte of 10 and a mask of 20 gives 246.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffca87.toInt()) and 0xffff
      stringCache[slot]?.let { return it }
      val chars = stringTable[slot].toCharArray()
      val mask = stringMask(chars[0].code and 0xff)
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - mask
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - mask
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys; after each character, its key is rotated right
      // by three within eight bits and mixed with the decoded character, so every output depends
      // on the ones before it.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The interned result is cached so later calls return it without decoding.
      return String(chars).intern().also { stringCache[slot] = it }
    }

    /**
     * Lookup over the byte values 0 to 254; since callers mask the input to eight bits, only 255
     * reaches the else branch.
     */
    private fun stringMask(value: Int): Int = when (value) {
      0 -> 250; 1 -> 162; 2 -> 94; 3 -> 188; 4 -> 184; 5 -> 202; 6 -> 231; 7 -> 109
      8 -> 75; 9 -> 45; 10 -> 66; 11 -> 165; 12 -> 208; 13 -> 227; 14 -> 59; 15 -> 176
      16 -> 146; 17 -> 168; 18 -> 247; 19 -> 36; 20 -> 4; 21 -> 242; 22 -> 253; 23 -> 115
      24 -> 27; 25 -> 224; 26 -> 134; 27 -> 138; 28 -> 220; 29 -> 7; 30 -> 65; 31 -> 153
      32 -> 244; 33 -> 49; 34 -> 209; 35 -> 113; 36 -> 144; 37 -> 174; 38 -> 2; 39 -> 62
      40 -> 187; 41 -> 248; 42 -> 105; 43 -> 39; 44 -> 5; 45 -> 198; 46 -> 216; 47 -> 128
      48 -> 236; 49 -> 51; 50 -> 200; 51 -> 111; 52 -> 201; 53 -> 206; 54 -> 19; 55 -> 223
      56 -> 133; 57 -> 203; 58 -> 127; 59 -> 24; 60 -> 121; 61 -> 14; 62 -> 172; 63 -> 211
      64 -> 143; 65 -> 52; 66 -> 74; 67 -> 151; 68 -> 135; 69 -> 169; 70 -> 55; 71 -> 228
      72 -> 35; 73 -> 192; 74 -> 50; 75 -> 118; 76 -> 252; 77 -> 210; 78 -> 47; 79 -> 96
      80 -> 156; 81 -> 125; 82 -> 123; 83 -> 194; 84 -> 218; 85 -> 177; 86 -> 235; 87 -> 190
      88 -> 126; 89 -> 164; 90 -> 193; 91 -> 217; 92 -> 100; 93 -> 12; 94 -> 9; 95 -> 185
      96 -> 77; 97 -> 1; 98 -> 249; 99 -> 10; 100 -> 82; 101 -> 213; 102 -> 53; 103 -> 13
      104 -> 85; 105 -> 43; 106 -> 137; 107 -> 130; 108 -> 255; 109 -> 136; 110 -> 93; 111 -> 166
      112 -> 124; 113 -> 116; 114 -> 234; 115 -> 141; 116 -> 8; 117 -> 26; 118 -> 25; 119 -> 63
      120 -> 205; 121 -> 87; 122 -> 131; 123 -> 72; 124 -> 69; 125 -> 80; 126 -> 215; 127 -> 38
      128 -> 159; 129 -> 212; 130 -> 225; 131 -> 243; 132 -> 178; 133 -> 46; 134 -> 34; 135 -> 240
      136 -> 58; 137 -> 114; 138 -> 191; 139 -> 70; 140 -> 18; 141 -> 129; 142 -> 219; 143 -> 167
      144 -> 230; 145 -> 132; 146 -> 182; 147 -> 199; 148 -> 61; 149 -> 214; 150 -> 20; 151 -> 142
      152 -> 232; 153 -> 99; 154 -> 157; 155 -> 160; 156 -> 73; 157 -> 101; 158 -> 106; 159 -> 23
      160 -> 108; 161 -> 207; 162 -> 183; 163 -> 158; 164 -> 86; 165 -> 67; 166 -> 33; 167 -> 110
      168 -> 3; 169 -> 16; 170 -> 112; 171 -> 68; 172 -> 88; 173 -> 139; 174 -> 95; 175 -> 48
      176 -> 117; 177 -> 79; 178 -> 122; 179 -> 11; 180 -> 97; 181 -> 148; 182 -> 197; 183 -> 181
      184 -> 30; 185 -> 246; 186 -> 152; 187 -> 22; 188 -> 229; 189 -> 173; 190 -> 84; 191 -> 0
      192 -> 222; 193 -> 40; 194 -> 180; 195 -> 140; 196 -> 21; 197 -> 107; 198 -> 154; 199 -> 150
      200 -> 254; 201 -> 149; 202 -> 71; 203 -> 233; 204 -> 238; 205 -> 241; 206 -> 102; 207 -> 83
      208 -> 103; 209 -> 98; 210 -> 104; 211 -> 57; 212 -> 91; 213 -> 28; 214 -> 60; 215 -> 64
      216 -> 32; 217 -> 37; 218 -> 170; 219 -> 54; 220 -> 195; 221 -> 41; 222 -> 221; 223 -> 17
      224 -> 119; 225 -> 175; 226 -> 81; 227 -> 161; 228 -> 76; 229 -> 6; 230 -> 147; 231 -> 15
      232 -> 163; 233 -> 89; 234 -> 92; 235 -> 90; 236 -> 251; 237 -> 237; 238 -> 145; 239 -> 179
      240 -> 204; 241 -> 189; 242 -> 78; 243 -> 42; 244 -> 196; 245 -> 120; 246 -> 155; 247 -> 44
      248 -> 29; 249 -> 56; 250 -> 245; 251 -> 31; 252 -> 171; 253 -> 226; 254 -> 186
      else -> 239
    }
  }
}
