/*
 * Extends the standard LSP server interface with a custom one-way notification,
 * xaml/runDiagnostics.
 */
package com.jetbrains.rider.noesis.lang.service

import org.eclipse.lsp4j.jsonrpc.services.JsonNotification
import org.eclipse.lsp4j.services.LanguageServer

interface NoesisLsp4jServer : LanguageServer {
    @JsonNotification("xaml/runDiagnostics")
    fun runDiagnostics(params: NoesisLspXamlRunDiagnosticsParams)
}
