// Stand-in for the host's drag source of a client project view: the pane's drag handler asks it whether and what to drag,
// the name to show, and tells it when the drop ended.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import java.awt.Point
import java.awt.dnd.DragSourceDropEvent

abstract class DnDClientSource(pane: Any) {
  abstract fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean
  abstract fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean?
  abstract fun getName(bean: DnDDragStartBean): String?
  abstract fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?)
}
