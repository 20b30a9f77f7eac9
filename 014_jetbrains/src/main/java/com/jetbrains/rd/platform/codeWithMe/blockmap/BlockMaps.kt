package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.nio.file.Files
import java.nio.file.Paths

/** Indexes the chunks of the local directories by hash (the first copy found), leaving out the files no longer there. */
fun createLocalBlockMaps(localDirs: Map<String, DirBlockMap>): Map<String, LocalChunk> {
  val chunks = HashMap<String, LocalChunk>()
  for ((dir, blockMap) in localDirs) {
    for (file in blockMap.fileInfos) {
      val path = Paths.get(dir, file.name)
      if (!Files.isRegularFile(path)) continue
      for (chunk in file.chunks) {
        chunks.putIfAbsent(chunk.hash, LocalChunk(path, chunk))
      }
    }
  }
  return chunks
}

/** The chunks of [file] that no local directory holds, so they are to be downloaded. */
fun findRemoteChunks(blockmap: DirBlockMap, file: FileInfo, localBlockMaps: Map<String, LocalChunk>): List<Chunk> =
  file.chunks.filter { it.hash !in localBlockMaps }
