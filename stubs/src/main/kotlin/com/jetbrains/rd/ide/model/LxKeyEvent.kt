// Stand-in for the host's protocol model of UI mirroring (lux): a key event (pressed, released or typed).
package com.jetbrains.rd.ide.model

class LxKeyEvent(val pressed: Boolean, val typed: Boolean, val keyCode: Int, val keyChar: Char, val modifiers: Int) : LxEvent() {
  override fun toString(): String = "LxKeyEvent(pressed=$pressed, typed=$typed, keyCode=$keyCode, keyChar=$keyChar)"
}
