// Stand-in for the host's LSP client framework: one running language server as the client sees it.
package com.intellij.platform.lsp.api

import com.intellij.openapi.project.Project
import org.eclipse.lsp4j.Diagnostic
import org.eclipse.lsp4j.services.LanguageServer

interface LspServer {
  val project: Project
  val providerClass: Class<out LspServerSupportProvider>
  val descriptor: LspServerDescriptor
  val state: LspServerState

  /** The diagnostics the server last published, by document URI. */
  val diagnostics: Map<String, List<Diagnostic>>

  fun sendNotification(lsp4jSender: (LanguageServer) -> Unit)
}
