package com.jetbrains.rd.platform.codeWithMe.property.buffered.frames

/** Asks the peer, on a new transport, to resume after the frames received up to [receivedNumber]. */
class ResumeFrame private constructor(val receivedNumber: Int) : Frame() {
  override fun toString(): String = "ResumeFrame(received=$receivedNumber)"

  companion object {
    fun create(receivedNumber: Int): ResumeFrame = ResumeFrame(receivedNumber)
  }
}
