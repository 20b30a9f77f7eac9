// Stand-in for the host's message types (information, warning, error) with the background of their popups.
package com.intellij.openapi.ui

import java.awt.Color

class MessageType private constructor(val name: String, val popupBackground: Color) {
  override fun toString(): String = name

  companion object {
    @JvmField val INFO = MessageType("INFO", Color(0xE4, 0xE6, 0xEB))
    @JvmField val WARNING = MessageType("WARNING", Color(0xF9, 0xF5, 0xE1))
    @JvmField val ERROR = MessageType("ERROR", Color(0xFF, 0xE4, 0xE4))
  }
}
