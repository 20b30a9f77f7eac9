/*
 * Keeps the off-screen image a bound window is painted into and counts the graphics handed out
 * since the last flush. createGraphics resizes the image to the window when needed and applies the
 * last colors and font set. flush turns a nonzero count into one more frame and resets the count.
 * When the lifetime ends, dispose clears the count and flushes the image.
 */
package com.jetbrains.rdserver.lux.adapter

import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.image.BufferedImage

/**
 * The drawing side of a bound [LuxComponentAdapter]: the window paints into [backBuffer]; each graphics handed out counts as one
 * draw operation until [flush] hands the collected frame on to the connection's client.
 */
class LuxGraphicsAdapter(
  val connection: LuxHostConnection,
  lifetime: Lifetime,
  private val adapter: LuxComponentAdapter,
  private val model: LxPanel,
) {
  /**
   * Read only when a new buffer is made; changing it does not recreate the current buffer.
   */
  var graphicsConfiguration: GraphicsConfiguration? = null

  var backBuffer: BufferedImage = createBuffer()
    private set

  private var drawOperations = 0
  private var foreground: Color? = null
  private var background: Color? = null
  private var font: Font? = null

  /** The frames flushed so far. */
  var flushedFrames: Int = 0
    private set

  init {
    lifetime.onTermination { dispose() }
  }

  private fun createBuffer(): BufferedImage {
    val size = adapter.window.size
    // Zero sizes are raised to 1 so an image can exist before layout: a 0×0 window gives a 1×1
    // buffer.
    return ImageUtil.createImage(graphicsConfiguration, maxOf(size.width, 1), maxOf(size.height, 1), BufferedImage.TYPE_INT_ARGB)
  }

  fun createGraphics(): Graphics2D {
    val size = adapter.window.size
    // A zero-sized window keeps the old buffer; any other size change replaces it and drops its
    // content.
    if (size.width > 0 && size.height > 0 && (size.width != backBuffer.width || size.height != backBuffer.height)) {
      backBuffer = createBuffer()
    }
    // Every call counts as one operation, whether or not anything is drawn.
    drawOperations++
    return backBuffer.createGraphics().also { g ->
      foreground?.let { g.color = it }
      background?.let { g.background = it }
      font?.let { g.font = it }
    }
  }

  /**
   * A throwaway graphics, disposed at once, so it is not counted.
   */
  fun getFontMetrics(font: Font): FontMetrics = backBuffer.createGraphics().let { g -> g.getFontMetrics(font).also { g.dispose() } }

  fun setColor(c: Color) {
    foreground = c
  }

  fun setBackground(c: Color) {
    background = c
  }

  fun setFont(f: Font) {
    font = f
  }

  fun drawOperationsCollected(): Int = drawOperations

  fun clear() {
    drawOperations = 0
  }

  fun flush() {
    // With nothing drawn since the last flush, no frame is added.
    if (drawOperations == 0) return
    flushedFrames++
    clear()
  }

  fun dispose() {
    clear()
    backBuffer.flush()
  }

  override fun toString(): String = "LuxGraphicsAdapter(${model.location}, frames=$flushedFrames)"
}
