/*
 * Wraps the platform's LSP notification handler for the Noesis language server and passes every
 * server-to-client message on to the delegate. Diagnostics publications get one extra step first:
 * the file they refer to is resolved, its open XAML split editors are found, and each Noesis
 * preview among them is reloaded, so previews refresh whenever the server re-analyzes a file. A
 * failure in that refresh step is logged and does not stop the diagnostics from reaching the
 * delegate.
 */
package com.jetbrains.rider.noesis.lang.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.platform.lsp.api.LspServerNotificationsHandler
import com.jetbrains.rider.noesis.preview.NoesisPreviewEditor
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor

import java.util.concurrent.CompletableFuture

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

class LspServerNotificationsProxy(
    private val delegate: LspServerNotificationsHandler,
    private val descriptor: NoesisLspServerDescriptor
) : LspServerNotificationsHandler {
    override fun publishDiagnostics(params: PublishDiagnosticsParams) {
        // runCatching keeps editor lookup or preview errors out of the LSP notification path; they
        // are logged as errors instead.
        runCatching {
            // A URI the descriptor cannot resolve yields null and skips the refresh. Only split
            // editors whose preview side is a NoesisPreviewEditor with an existing preview are
            // reloaded; the others drop out through mapNotNull.
            descriptor.findFileByUri(params.uri)?.let { virtualFile ->
                FileEditorManager.getInstance(descriptor.project).getEditors(virtualFile)
                    .filterIsInstance<XamlSplitEditor>()
                    .mapNotNull { (it.previewEditor as? NoesisPreviewEditor) }
                    .mapNotNull { it.getPreviewOrNull() }.forEach { it.reloadPreview() }
            }
        }.onFailure { e ->
            Logger.getInstance(LspServerNotificationsProxy::class.java).error("Exception on notifying editors", e)
        }

        // Forwarded after the refresh attempt, whether it succeeded or not, so the platform still
        // receives the diagnostics.
        delegate.publishDiagnostics(params)
    }

    /**
     * This and every remaining override return the delegate's result directly, adding no behavior
     * of their own.
     */
    override fun applyEdit(params: ApplyWorkspaceEditParams): CompletableFuture<ApplyWorkspaceEditResponse> {
        return delegate.applyEdit(params)
    }

    override fun registerCapability(params: RegistrationParams): CompletableFuture<Void> {
        return delegate.registerCapability(params)
    }

    override fun unregisterCapability(params: UnregistrationParams): CompletableFuture<Void> {
        return delegate.unregisterCapability(params)
    }

    override fun telemetryEvent(`object`: Any) {
        return delegate.telemetryEvent(`object`)
    }

    override fun showMessage(messageParams: MessageParams) {
        return delegate.showMessage(messageParams)
    }

    override fun showMessageRequest(params: ShowMessageRequestParams): CompletableFuture<MessageActionItem> {
        return delegate.showMessageRequest(params)
    }

    override fun showDocument(params: ShowDocumentParams): CompletableFuture<ShowDocumentResult> {
        return delegate.showDocument(params)
    }

    override fun logMessage(message: MessageParams) {
        return delegate.logMessage(message)
    }

    override fun workspaceFolders(): CompletableFuture<List<WorkspaceFolder>> {
        return delegate.workspaceFolders()
    }

    override fun configuration(params: ConfigurationParams): CompletableFuture<List<Any>> {
        return delegate.configuration(params)
    }

    override fun createProgress(params: WorkDoneProgressCreateParams): CompletableFuture<Void> {
        return delegate.createProgress(params)
    }

    override fun notifyProgress(params: ProgressParams) {
        return delegate.notifyProgress(params)
    }

    override fun logTrace(params: LogTraceParams) {
        return delegate.logTrace(params)
    }

    override fun refreshSemanticTokens(): CompletableFuture<Void> {
        return delegate.refreshSemanticTokens()
    }

    override fun refreshCodeLenses(): CompletableFuture<Void> {
        return delegate.refreshCodeLenses()
    }

    override fun refreshInlayHints(): CompletableFuture<Void> {
        return delegate.refreshInlayHints()
    }

    override fun refreshInlineValues(): CompletableFuture<Void> {
        return delegate.refreshInlineValues()
    }

    override fun refreshDiagnostics(): CompletableFuture<Void> {
        return delegate.refreshDiagnostics()
    }
}
