/*
 * Presents a client screen model as an AWT graphics configuration. Its bounds come from the
 * model's x, y, width and height, and its default transform scales both axes by the model's scale.
 * Its device has this configuration as its only one. Equality and hash follow the model, so
 * instances made from equal models count as the same configuration.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel
import java.awt.image.DirectColorModel

/** The client's screen a mirrored window is on, as AWT sees it: its bounds and scale. */
class LuxGraphicsConfiguration(val model: LxGraphicsConfiguration) : GraphicsConfiguration() {
  /**
   * The device lists this configuration as its only and default one and builds its id string from
   * the model's screen id.
   */
  private val device = object : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN
    override fun getIDstring(): String = "lux-screen-${model.screenId}"
    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(this@LuxGraphicsConfiguration)
    override fun getDefaultConfiguration(): GraphicsConfiguration = this@LuxGraphicsConfiguration
  }

  override fun getDevice(): GraphicsDevice = device

  /**
   * A 32-bit direct color model with alpha, created anew on each call.
   */
  override fun getColorModel(): ColorModel = DirectColorModel(32, 0xff0000, 0xff00, 0xff, -0x1000000)

  /**
   * Transparency is ignored: the result is the same kind of model that getColorModel() gives.
   */
  override fun getColorModel(transparency: Int): ColorModel = colorModel

  /**
   * With a scale of 2.0, one user-space unit maps to two device pixels.
   */
  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(model.scale, model.scale)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform()

  override fun getBounds(): Rectangle = Rectangle(model.x, model.y, model.width, model.height)

  override fun equals(other: Any?): Boolean = other is LuxGraphicsConfiguration && other.model == model

  override fun hashCode(): Int = model.hashCode()

  override fun toString(): String = "LuxGraphicsConfiguration($model)"
}
