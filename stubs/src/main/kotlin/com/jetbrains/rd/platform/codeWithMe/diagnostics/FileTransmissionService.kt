// Stand-in for the host's file transfer to a client: copies the file into the client's download folder (the property idea.client.download.path,
// else a folder in the temp directory) and completes when it is there.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.CompletableFuture

class FileTransmissionService {
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Path> = CompletableFuture.supplyAsync {
    val folder = Path.of(System.getProperty("idea.client.download.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "client-downloads").toString())
    Files.createDirectories(folder)
    Files.copy(file.toPath(), folder.resolve(request.name), StandardCopyOption.REPLACE_EXISTING)
  }
}
