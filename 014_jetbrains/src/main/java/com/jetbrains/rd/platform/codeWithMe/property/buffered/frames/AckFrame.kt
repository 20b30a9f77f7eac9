package com.jetbrains.rd.platform.codeWithMe.property.buffered.frames

/** Confirms the frames received up to [confirmedNumber]. */
open class AckFrame(val confirmedNumber: Int) : Frame() {
  override fun toString(): String = "${javaClass.simpleName}(confirmed=$confirmedNumber)"
}
