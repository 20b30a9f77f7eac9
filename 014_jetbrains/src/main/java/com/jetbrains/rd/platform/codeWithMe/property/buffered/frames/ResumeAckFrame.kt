package com.jetbrains.rd.platform.codeWithMe.property.buffered.frames

/** The reply to a [ResumeFrame]: the peer has received the frames up to [confirmedNumber]. */
class ResumeAckFrame(confirmedNumber: Int) : AckFrame(confirmedNumber)
