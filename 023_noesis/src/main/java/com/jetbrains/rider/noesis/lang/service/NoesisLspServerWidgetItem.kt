/*
 * Wraps the platform's language server widget entry. When the caller gives no icon it falls back
 * to a generic JSON object icon, and when it gives no settings page it uses none.
 */
package com.jetbrains.rider.noesis.lang.service

import com.intellij.icons.AllIcons
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServer
import com.intellij.platform.lsp.api.lsWidget.LspServerWidgetItem
import javax.swing.Icon

class NoesisLspServerWidgetItem(
    lspServer: LspServer,
    currentFile: VirtualFile?,
    icon: Icon = AllIcons.Json.Object,
    settingsPageClass: Class<out Configurable>? = null
) : LspServerWidgetItem(lspServer, currentFile, icon, settingsPageClass) {
}
