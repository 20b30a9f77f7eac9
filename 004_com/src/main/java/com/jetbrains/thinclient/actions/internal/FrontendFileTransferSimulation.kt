package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

// The steps of a simulated file transfer between the thin client and the backend, run by FrontendFileTransferSimulationLaunchTransfer.

/** A temporary file of [size] bytes to send. */
internal fun createFile(size: Long): File {
  val file = File.createTempFile("file-transfer-simulation", ".bin")
  RandomAccessFile(file, "rw").use { it.setLength(size) }
  return file
}

internal suspend fun awaitFuture(future: CompletableFuture<*>) {
  future.await()
}

internal fun cleanUp(file: File) {
  file.delete()
}

/** Has the backend send a file of [fileSize] bytes named [fileName] to the client. */
internal fun launchSimulation(fileName: String, fileSize: Long) {
  FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
}

/** The files that the backend sent for [request]; null when none arrived. */
internal fun sendFile(fileTransmissionService: ThinClientFileTransmission, request: FileTransmissionRequest): List<File>? =
  fileTransmissionService.receivedFile(request)?.let { listOf(it) }

/** Deletes the files received. */
internal fun finish(fileList: List<File>) {
  fileList.forEach { it.delete() }
}
