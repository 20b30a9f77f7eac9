package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

// Paints the frames of the host's UI that a mirrored panel receives: the latest frame is kept as a bitmap of the panel's size,
// its listeners are told of each new one, and the panel is repainted.
class LuxRenderer(lifetime: Lifetime, private val panel: JComponent, private val graphics: OptProperty<BufferedImage>) {
  val listeners: MutableList<LuxRendererListener> = CopyOnWriteArrayList()
  @Volatile private var bitmap: BufferedImage? = null

  init {
    graphics.advise(lifetime) { updateRenderer() }
  }

  /** Copies the latest frame into a bitmap of the panel's size. */
  fun updateRenderer() {
    val frame = graphics.valueOrNull ?: return
    val width = maxOf(panel.width, 1)
    val height = maxOf(panel.height, 1)
    val image = bitmap?.takeIf { it.width == width && it.height == height } ?: BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    image.createGraphics().apply { drawImage(frame, 0, 0, null); dispose() }
    bitmap = image
    listeners.forEach { it.frameUpdated(width, height) }
    panel.repaint()
  }

  fun draw(g: Graphics2D) {
    bitmap?.let { g.drawImage(it, 0, 0, null) }
  }

  /** The memory the bitmap takes. */
  val bitmapSizeInBytes: Long
    get() = bitmap?.let { it.width.toLong() * it.height * 4 } ?: 0
}
