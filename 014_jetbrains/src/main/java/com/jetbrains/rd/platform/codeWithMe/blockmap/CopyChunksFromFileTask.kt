/*
 * For one file, pairs each chunk with a local copy of the same hash, reads that copy's bytes and
 * writes them at the chunk's offset in the output file.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.RandomAccessFile
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction

/** Copies the chunks of a file that a local directory already has from there into the output file. */
class CopyChunksFromFileTask(
  localDirs: Map<String, DirBlockMap>,
  blockmap: DirBlockMap,
  private val localBlockMaps: Map<String, LocalChunk>,
  private val file: FileInfo,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    val local = file.chunks.mapNotNull { chunk -> localBlockMaps[chunk.hash]?.let { chunk to it } }
    // With no local chunks, the output file is not opened at all.
    if (local.isEmpty()) return
    // Mode rw creates the file if needed and does not truncate it, so bytes that other tasks wrote
    // stay.
    RandomAccessFile(Paths.get(outputPath, file.name).toFile(), "rw").use { output ->
      for ((chunk, source) in local) {
        val bytes = ByteArray(chunk.length)
        RandomAccessFile(source.path.toFile(), "r").use {
          it.seek(source.chunk.offset)
          it.readFully(bytes)
        }
        // A chunk at offset 4096 with length 1024 fills bytes 4096 to 5119.
        output.seek(chunk.offset)
        output.write(bytes)
      }
    }
  }
}
