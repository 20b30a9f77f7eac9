// Stand-in for the host's balloon: a popup shown at a point, beside it at the position asked for. Its further members have plain defaults
// (a balloon that keeps state overrides them).
package com.intellij.openapi.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.PositionTracker
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JLayeredPane

interface Balloon : Disposable {
  enum class Position { below, above, atLeft, atRight }

  fun show(target: RelativePoint?, preferredPosition: Position?)

  fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Position?) = show(tracker?.recalculateLocation(this), preferredPosition)

  fun show(pane: JLayeredPane?) = show(pane?.let { RelativePoint(it, Point(0, 0)) }, Position.above)

  fun showInCenterOf(component: JComponent?) = show(component?.let { RelativePoint(it, Point(it.width / 2, it.height / 2)) }, Position.above)

  fun getPreferredSize(): Dimension = Dimension()

  fun setBounds(bounds: Rectangle?) {}

  fun addListener(listener: JBPopupListener) {}

  fun hide() {}

  fun hide(ok: Boolean) = hide()

  fun setAnimationEnabled(enabled: Boolean) {}

  fun wasFadedIn(): Boolean = false

  fun wasFadedOut(): Boolean = false

  fun isDisposed(): Boolean = false

  fun setTitle(title: String?) {}

  fun revalidate() {}

  fun revalidate(tracker: PositionTracker<Balloon>) {}

  override fun dispose() {}
}
