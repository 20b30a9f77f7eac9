package com.jetbrains.rd.platform.codeWithMe.property.buffered.frames

/** Payload frame [number]; it also confirms the peer's frames up to [confirmedNumber]. */
class DataFrame(val number: Int, val confirmedNumber: Int, val bytes: ByteArray) : Frame() {
  val size: Int get() = bytes.size

  override fun toString(): String = "DataFrame(number=$number, confirmed=$confirmedNumber, size=$size)"
}
