// Stand-in for the host's drag-and-drop event: the object the drag carries.
package com.intellij.ide.dnd

interface DnDEvent {
  val attachedObject: Any?
}
