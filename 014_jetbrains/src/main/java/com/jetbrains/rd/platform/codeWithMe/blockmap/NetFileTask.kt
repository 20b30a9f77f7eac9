package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import java.io.RandomAccessFile
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction

/**
 * Downloads the chunks of a file that no local directory has: the release stores each chunk compressed under its hash,
 * and lists it with its stored size.
 */
class NetFileTask(
  private val file: FileInfo,
  private val chunks: List<Chunk>,
  private val releaseChunks: Map<String, Chunk>,
  private val getter: ReleaseGetter,
  private val outputPath: String,
) : RecursiveAction() {
  override fun compute() {
    RandomAccessFile(Paths.get(outputPath, file.name).toFile(), "rw").use { output ->
      for (chunk in chunks) {
        val stored = releaseChunks[chunk.hash] ?: throw RuntimeException("Chunk ${chunk.hash} of ${file.name} is not in the release")
        val raw = getter.get(chunk.hash)
        if (raw.size != stored.length) {
          throw RuntimeException("Chunk ${chunk.hash} has ${raw.size} bytes, the release lists ${stored.length}")
        }
        val bytes = ByteArray(chunk.length)
        decompress(raw, bytes)
        output.seek(chunk.offset)
        output.write(bytes)
      }
    }
  }
}
