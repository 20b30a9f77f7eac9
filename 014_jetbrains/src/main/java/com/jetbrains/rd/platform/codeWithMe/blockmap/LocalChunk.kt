package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.nio.file.Path

/** A chunk that a local directory holds, and the file it is in. */
data class LocalChunk(val path: Path, val chunk: Chunk)
