// Stand-in for the host's file transfer simulation: the backend's end of a simulated transfer. Towards the backend it notes the
// file it waits for; towards the client it writes a file of the given size into the client's download folder (the property
// idea.client.download.path, else a folder in the temp directory).
package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Path

@Service
class FileTransferSimulationApi {
  /** The transfers launched so far: direction (true: to the backend), file name and size. */
  val transfers: MutableList<Triple<Boolean, String, Long>> = java.util.concurrent.CopyOnWriteArrayList()

  fun launchTransfer(front2Back: Boolean, fileName: String, fileSize: Long) {
    transfers.add(Triple(front2Back, fileName, fileSize))
    if (front2Back) return
    val folder = Path.of(System.getProperty("idea.client.download.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "client-downloads").toString())
    Files.createDirectories(folder)
    RandomAccessFile(folder.resolve(fileName).toFile(), "rw").use { it.setLength(fileSize) }
  }

  companion object {
    @JvmStatic fun getInstance(): FileTransferSimulationApi = ApplicationManager.getApplication().service()
  }
}
