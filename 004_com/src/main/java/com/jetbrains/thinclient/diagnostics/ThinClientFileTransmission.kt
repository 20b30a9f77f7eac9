package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

// The thin client's end of file transfers with the backend: files are sent through the host's transfer service, and a file
// that the backend sent for a request is found in the client's download folder (the property idea.client.download.path, else a
// folder in the temp directory).
class ThinClientFileTransmission(private val transfer: FileTransmissionService = FileTransmissionService()) {
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Path> = transfer.sendFileAsync(file, request)

  /** The file that arrived for [request], or null when none did. */
  fun receivedFile(request: FileTransmissionRequest): File? {
    val folder = System.getProperty("idea.client.download.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "client-downloads").toString()
    return File(folder, request.name).takeIf { it.isFile }
  }
}
