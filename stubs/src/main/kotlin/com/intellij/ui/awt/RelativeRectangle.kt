// Stand-in for the host's rectangle relative to a component: its bounds converted to another component's coordinates.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Rectangle
import javax.swing.SwingUtilities

class RelativeRectangle(private val component: Component, private val rectangle: Rectangle = Rectangle(0, 0, component.width, component.height)) {
  fun getRectangleOn(target: Component): Rectangle = SwingUtilities.convertRectangle(component, rectangle, target)
}
