package com.jetbrains.rd.platform.codeWithMe.blockmap

import kotlinx.serialization.Serializable

/** A file of a directory by its path inside the directory, with the chunks it is made of. */
@Serializable
data class FileInfo(val name: String, val chunks: List<Chunk>) {
  val size: Long get() = chunks.maxOfOrNull { it.offset + it.length } ?: 0L
}
