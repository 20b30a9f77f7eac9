// Stand-in for the host's protocol model of UI mirroring (lux): a mouse event at a point of the mirrored window.
package com.jetbrains.rd.ide.model

class LxMouseEvent(val type: LxMouseEventType, val x: Int, val y: Int, val button: Int, val modifiers: Int, val clickCount: Int) : LxEvent() {
  override fun toString(): String = "LxMouseEvent($type, $x, $y, button=$button, clicks=$clickCount)"
}
