package com.jetbrains.rd.platform.codeWithMe.blockmap

import java.io.RandomAccessFile
import java.nio.file.Paths
import java.util.concurrent.RecursiveAction

/** Gives the output file its final size, so that its chunks can be written in any order. */
class CreateFileTask(private val file: FileInfo, private val outputPath: String) : RecursiveAction() {
  override fun compute() {
    RandomAccessFile(Paths.get(outputPath, file.name).toFile(), "rw").use { it.setLength(file.size) }
  }
}
