// Stand-in for the host's position tracker: where something shown for a component goes; a static tracker keeps one point.
package com.intellij.util.ui

import com.intellij.ui.awt.RelativePoint
import java.awt.Component

abstract class PositionTracker<T>(val component: Component?) {
  abstract fun recalculateLocation(obj: T): RelativePoint?

  open class Static<T>(private val point: RelativePoint?) : PositionTracker<T>(point?.component) {
    override fun recalculateLocation(obj: T): RelativePoint? = point
  }
}
