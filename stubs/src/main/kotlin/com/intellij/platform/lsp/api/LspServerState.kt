// Stand-in for the host's LSP client framework: the states of a server the client runs.
package com.intellij.platform.lsp.api

enum class LspServerState { Initializing, Running, ShutdownNormally, ShutdownUnexpectedly }
