package com.jetbrains.rd.platform.codeWithMe.property.buffered.frames

/** Tells the peer that the connection closes. */
class CloseFrame : Frame() {
  override fun toString(): String = "CloseFrame"
}
