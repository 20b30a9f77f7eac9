// Stand-in for the host's LSP client framework: hears one server's start and stop.
package com.intellij.platform.lsp.api

import org.eclipse.lsp4j.InitializeResult

interface LspServerListener {
  fun serverInitialized(params: InitializeResult) {}

  @Deprecated("kept for callers that still override it")
  fun serverStopped(shutdownNormally: Boolean) {}
}
