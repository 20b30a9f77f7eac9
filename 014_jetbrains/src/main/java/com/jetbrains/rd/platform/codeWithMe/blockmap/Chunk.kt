package com.jetbrains.rd.platform.codeWithMe.blockmap

import kotlinx.serialization.Serializable

/** A block of a file, known by the hash of its bytes: where it starts in the file and how long it is. */
@Serializable
data class Chunk(val hash: String, val offset: Long, val length: Int)
