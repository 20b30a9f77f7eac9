// Stand-in for the host's LSP client framework: hears every server of a project change state and open files.
package com.intellij.platform.lsp.api

import com.intellij.openapi.vfs.VirtualFile
import java.util.EventListener

interface LspServerManagerListener : EventListener {
  fun serverStateChanged(lspServer: LspServer) {}
  fun fileOpened(lspServer: LspServer, file: VirtualFile) {}
}
