package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** The diagnostics of one client session: asks the client for its logs, which it sends as an archive. */
@Service
class BackendDiagnosticsHost {
  /** Answered by the client: the archive of its logs it has sent (none when it has no logs). */
  val collectLogs: RdCall<Unit, LogFileData?> = RdCall()

  suspend fun getLog(): LogFileData? = collectLogs.startSuspending(Unit)

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost = session.getService(BackendDiagnosticsHost::class.java)
  }
}

/** The logs archive the client sent for [logsRequest], in the folder of files received from clients. */
internal fun ClientAppSession.zipLogs(logsRequest: LogFileData, clientDescription: String): File {
  val received = Path.of(PathManager.getSystemPath(), "received-files", clientId.value, logsRequest.uuid.toString(), logsRequest.name)
  if (!Files.exists(received)) throw LogTransmissionException("$clientDescription: ${logsRequest.name} was not received")
  return received.toFile()
}
