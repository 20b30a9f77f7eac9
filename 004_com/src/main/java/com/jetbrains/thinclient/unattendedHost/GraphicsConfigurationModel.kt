package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment

/** The protocol model of a screen configuration: the screen's index among the screens, its bounds and its scale. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfiguration {
  val screenId = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.indexOf(device)
  return LxGraphicsConfiguration(screenId, bounds.x, bounds.y, bounds.width, bounds.height, defaultTransform.scaleX)
}
