// Stand-in for the host's LSP client framework: what the client does with server messages; diagnostics are kept by document, messages are logged.
package com.intellij.platform.lsp.impl

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.lsp.api.LspServerNotificationsHandler
import org.eclipse.lsp4j.ApplyWorkspaceEditParams
import org.eclipse.lsp4j.ApplyWorkspaceEditResponse
import org.eclipse.lsp4j.ConfigurationParams
import org.eclipse.lsp4j.LogTraceParams
import org.eclipse.lsp4j.MessageActionItem
import org.eclipse.lsp4j.MessageParams
import org.eclipse.lsp4j.ProgressParams
import org.eclipse.lsp4j.PublishDiagnosticsParams
import org.eclipse.lsp4j.RegistrationParams
import org.eclipse.lsp4j.ShowDocumentParams
import org.eclipse.lsp4j.ShowDocumentResult
import org.eclipse.lsp4j.ShowMessageRequestParams
import org.eclipse.lsp4j.UnregistrationParams
import org.eclipse.lsp4j.WorkDoneProgressCreateParams
import org.eclipse.lsp4j.WorkspaceFolder
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

class DefaultLspServerNotificationsHandler(private val server: LspServerImpl) : LspServerNotificationsHandler {
  private val log = Logger.getInstance(DefaultLspServerNotificationsHandler::class.java)
  private fun done(): CompletableFuture<Void> = CompletableFuture.completedFuture(null)

  override fun publishDiagnostics(params: PublishDiagnosticsParams) = server.diagnosticsReceived(params.uri, params.diagnostics)

  /** The client edits no files here, so each workspace edit is refused. */
  override fun applyEdit(params: ApplyWorkspaceEditParams): CompletableFuture<ApplyWorkspaceEditResponse> =
    CompletableFuture.completedFuture(ApplyWorkspaceEditResponse(false).apply { failureReason = "workspace edits are not applied by this client" })

  override fun registerCapability(params: RegistrationParams): CompletableFuture<Void> = done()
  override fun unregisterCapability(params: UnregistrationParams): CompletableFuture<Void> = done()
  override fun telemetryEvent(`object`: Any) = log.debug("telemetry: $`object`")
  override fun showMessage(messageParams: MessageParams) = log.info("${server.descriptor.presentableName}: ${messageParams.message}")
  override fun showMessageRequest(params: ShowMessageRequestParams): CompletableFuture<MessageActionItem> =
    CompletableFuture.completedFuture(params.actions?.firstOrNull())
  override fun showDocument(params: ShowDocumentParams): CompletableFuture<ShowDocumentResult> = CompletableFuture.completedFuture(ShowDocumentResult(false))
  override fun logMessage(message: MessageParams) = log.debug("${server.descriptor.presentableName}: ${message.message}")
  override fun workspaceFolders(): CompletableFuture<List<WorkspaceFolder>> {
    val base = server.project.basePath ?: return CompletableFuture.completedFuture(emptyList())
    return CompletableFuture.completedFuture(listOf(WorkspaceFolder(Path.of(base).toUri().toString(), server.project.name)))
  }
  /** No settings are kept for servers, so each requested section is null. */
  @Suppress("UNCHECKED_CAST")
  override fun configuration(params: ConfigurationParams): CompletableFuture<List<Any>> =
    CompletableFuture.completedFuture(params.items.map { null } as List<Any>)
  override fun createProgress(params: WorkDoneProgressCreateParams): CompletableFuture<Void> = done()
  override fun notifyProgress(params: ProgressParams) {}
  override fun logTrace(params: LogTraceParams) = log.trace(params.message)
  override fun refreshSemanticTokens(): CompletableFuture<Void> = done()
  override fun refreshCodeLenses(): CompletableFuture<Void> = done()
  override fun refreshInlayHints(): CompletableFuture<Void> = done()
  override fun refreshInlineValues(): CompletableFuture<Void> = done()
  override fun refreshDiagnostics(): CompletableFuture<Void> = done()
}
