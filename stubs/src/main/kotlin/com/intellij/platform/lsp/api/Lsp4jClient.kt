// Stand-in for the host's LSP client framework: the lsp4j client object, which hands each server message to the handler.
package com.intellij.platform.lsp.api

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
import org.eclipse.lsp4j.services.LanguageClient
import java.util.concurrent.CompletableFuture

open class Lsp4jClient(protected val handler: LspServerNotificationsHandler) : LanguageClient {
  override fun publishDiagnostics(diagnostics: PublishDiagnosticsParams) = handler.publishDiagnostics(diagnostics)
  override fun applyEdit(params: ApplyWorkspaceEditParams): CompletableFuture<ApplyWorkspaceEditResponse> = handler.applyEdit(params)
  override fun registerCapability(params: RegistrationParams): CompletableFuture<Void> = handler.registerCapability(params)
  override fun unregisterCapability(params: UnregistrationParams): CompletableFuture<Void> = handler.unregisterCapability(params)
  override fun telemetryEvent(`object`: Any) = handler.telemetryEvent(`object`)
  override fun showMessage(messageParams: MessageParams) = handler.showMessage(messageParams)
  override fun showMessageRequest(params: ShowMessageRequestParams): CompletableFuture<MessageActionItem> = handler.showMessageRequest(params)
  override fun showDocument(params: ShowDocumentParams): CompletableFuture<ShowDocumentResult> = handler.showDocument(params)
  override fun logMessage(message: MessageParams) = handler.logMessage(message)
  override fun workspaceFolders(): CompletableFuture<List<WorkspaceFolder>> = handler.workspaceFolders()
  override fun configuration(configurationParams: ConfigurationParams): CompletableFuture<List<Any>> = handler.configuration(configurationParams)
  override fun createProgress(params: WorkDoneProgressCreateParams): CompletableFuture<Void> = handler.createProgress(params)
  override fun notifyProgress(params: ProgressParams) = handler.notifyProgress(params)
  override fun logTrace(params: LogTraceParams) = handler.logTrace(params)
  override fun refreshSemanticTokens(): CompletableFuture<Void> = handler.refreshSemanticTokens()
  override fun refreshCodeLenses(): CompletableFuture<Void> = handler.refreshCodeLenses()
  override fun refreshInlayHints(): CompletableFuture<Void> = handler.refreshInlayHints()
  override fun refreshInlineValues(): CompletableFuture<Void> = handler.refreshInlineValues()
  override fun refreshDiagnostics(): CompletableFuture<Void> = handler.refreshDiagnostics()
}
