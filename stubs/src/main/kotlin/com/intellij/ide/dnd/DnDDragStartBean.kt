// Stand-in for the host's start of a drag: the object the drag carries.
package com.intellij.ide.dnd

class DnDDragStartBean(val attachedObject: Any)
