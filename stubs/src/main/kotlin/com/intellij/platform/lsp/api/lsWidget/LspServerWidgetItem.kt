// Stand-in for the host's LSP client framework: a server's entry in the status bar widget (its icon and settings page).
package com.intellij.platform.lsp.api.lsWidget

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServer
import javax.swing.Icon

open class LspServerWidgetItem(
  val lspServer: LspServer,
  val currentFile: VirtualFile?,
  val serverIcon: Icon,
  val settingsPageClass: Class<out Configurable>? = null,
) {
  open val serverLabel: String get() = lspServer.descriptor.presentableName
}
