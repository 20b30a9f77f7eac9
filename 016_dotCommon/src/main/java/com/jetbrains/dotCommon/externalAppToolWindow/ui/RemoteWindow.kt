package com.jetbrains.dotCommon.externalAppToolWindow.ui

import com.intellij.openapi.project.Project
import com.jetbrains.dotCommon.externalAppToolWindow.common.ResolutionFactory
import com.jetbrains.dotCommon.externalAppToolWindow.rendering.frameBuffer.FrameBufferStorageChannel
import com.jetbrains.rd.ide.model.ExternalAppInputModel
import com.jetbrains.rd.ide.model.ExternalAppServerModel
import com.jetbrains.rd.ide.model.FrameData
import com.jetbrains.rd.ide.model.Resolution
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.util.UUID
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * One window of the external application inside the IDE: [loadingPanel] until the first frame of [renderModel] arrives, then the
 * frames, drawn into [frameBufferStorage], at the resolution it asks for when it is made and resized; pressed, it takes the
 * focus and [activate] brings its tab or editor to the front. It closes when [lifetime] ends.
 */
class RemoteWindow(
  private val project: Project,
  val windowId: UUID,
  val windowTitle: WindowTitle,
  val loadingPanel: LoadingPanel,
  private val frameBufferStorage: FrameBufferStorageChannel,
  val inputModel: ExternalAppInputModel,
  private val renderModel: ExternalAppServerModel,
  private val lifetime: Lifetime,
  private val dispatcher: IRdDispatcher,
  private val onWindowShown: () -> Unit,
  private val onWindowClosed: () -> Unit,
  private val activate: () -> Unit,
) : JPanel(BorderLayout()) {
  @Volatile var frame: BufferedImage? = null
    private set
  var isShown: Boolean = false
    private set
  var isClosed: Boolean = false
    private set

  private val frameView = object : JComponent() {
    override fun paintComponent(g: Graphics) {
      frame?.let { g.drawImage(it, 0, 0, width, height, null) }
    }
  }

  init {
    isFocusable = true
    add(loadingPanel, BorderLayout.CENTER)
    renderModel.frame.advise(lifetime) { dispatcher.invokeOrQueue { showFrame(it) } }
    addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) = requestResolution()
    })
    addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        requestFocusInWindow()
        activate()
      }
    })
    lifetime.onTermination { dispatcher.invokeOrQueue { dispose() } }
    requestResolution()
  }

  /**
   * Asks for frames of this window's size: on a screen, at the screen's scale; elsewhere (not shown yet, or no display) at its size
   * as laid out, or the loading panel's before it is laid out.
   */
  private fun requestResolution() {
    if (isClosed) return
    val configuration = graphicsConfiguration
    if (configuration != null && width > 0 && height > 0) return renderModel.resolution.set(ResolutionFactory.create(width, height, configuration))
    val size = if (width > 0 && height > 0) size else loadingPanel.preferredSize
    val width = size.width.coerceAtLeast(1)
    val height = size.height.coerceAtLeast(1)
    renderModel.resolution.set(Resolution(width, height, width, height, 1.0))
  }

  private fun showFrame(data: FrameData) {
    if (isClosed) return
    val image = frameBufferStorage.nextBuffer(windowId, data.width, data.height)
    image.setRGB(0, 0, data.width, data.height, data.pixels, 0, data.width)
    frame = image
    if (!isShown) {
      isShown = true
      remove(loadingPanel)
      add(frameView, BorderLayout.CENTER)
      revalidate()
      onWindowShown()
    }
    repaint()
  }

  /** Stops showing the application's frames; the first call tells that a shown window closed. */
  fun close() {
    if (isClosed) return
    isClosed = true
    removeAll()
    if (isShown) onWindowClosed()
  }

  fun dispose() {
    close()
    if (!frameBufferStorage.isDisposed) frameBufferStorage.release(windowId)
  }

  override fun toString(): String = "RemoteWindow(${windowTitle.appName}: ${windowTitle.title})"
}
