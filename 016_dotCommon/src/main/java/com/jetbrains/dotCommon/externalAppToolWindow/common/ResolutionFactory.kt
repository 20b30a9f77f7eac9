/*
 * Computes a `Resolution` for a remote window from a requested size in device-independent units,
 * the current screens and the scale of a graphics configuration. `create` is the only entry point.
 * It gets the largest width and the largest height over all attached screens from
 * `getRenderResolution`, scales them on macOS, and makes sure the returned display size is at
 * least the scaled requested size on each axis.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.common

import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rd.ide.model.Resolution
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import kotlin.math.max

class ResolutionFactory {
  companion object {
    /**
     * Width and height are maximized independently, so 1920x1080 and 1280x1440 screens give
     * 1920x1440. Starting at 1 means no screens yields 1x1.
     */
    private fun getRenderResolution(): Pair<Int, Int> {
      val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
      var width = 1
      var height = 1
      for (screenDevice in devices) {
        width = max(width, screenDevice.displayMode.width)
        height = max(height, screenDevice.displayMode.height)
      }

      return Pair(width, height)
    }

    fun create(width: Int, height: Int, graphicsConfiguration: GraphicsConfiguration): Resolution {
      // Sizes of zero or below are clamped to 1.
      val dipWidth = max(width, 1)
      val dipHeight = max(height, 1)
      val renderResolution = getRenderResolution()
      val scaleFactor = graphicsConfiguration.defaultTransform.scaleX
      val displayWidth: Int
      val displayHeight: Int
      if (SystemInfo.isMac) {
        displayWidth = (renderResolution.first * scaleFactor).toInt()
        displayHeight = (renderResolution.second * scaleFactor).toInt()
      } else {
        displayWidth = renderResolution.first
        displayHeight = renderResolution.second
      }

      val scaledWidth = (dipWidth * scaleFactor).toInt()
      val scaledHeight = (dipHeight * scaleFactor).toInt()
      // Both branches give each display axis the larger of the screen size and the scaled size.
      // For 800x600 at scale 2.0 on a 1920x1080 screen, the scaled size is 1600x1200, so the
      // display becomes 1920x1200.
      return if (displayWidth >= scaledWidth && displayHeight >= scaledHeight) Resolution(dipWidth, dipHeight, displayWidth, displayHeight, scaleFactor)
      else Resolution(dipWidth, dipHeight, max(displayWidth, scaledWidth), max(displayHeight, scaledHeight), scaleFactor)
    }
  }
}
