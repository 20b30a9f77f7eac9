// Stand-in for the host's LSP client framework: the extension that decides, for each opened file, which server to start.
package com.intellij.platform.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.lsWidget.LspServerWidgetItem

interface LspServerSupportProvider {
  fun fileOpened(project: Project, file: VirtualFile, serverStarter: LspServerStarter)

  fun createLspServerWidgetItem(lspServer: LspServer, currentFile: VirtualFile?): LspServerWidgetItem? = null

  interface LspServerStarter {
    fun ensureServerStarted(descriptor: LspServerDescriptor)
  }
}
