// Stand-in for the host's LSP client framework: how to reach one language server and which files it serves.
package com.intellij.platform.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.eclipse.lsp4j.services.LanguageServer
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path

abstract class LspServerDescriptor(val project: Project, val presentableName: String) {
  abstract fun isSupportedFile(file: VirtualFile): Boolean

  open fun getLspCommunicationChannel(): LspCommunicationChannel = LspCommunicationChannel.StdIO

  open fun createLsp4jClient(handler: LspServerNotificationsHandler): Lsp4jClient = Lsp4jClient(handler)

  open fun getLspServerListener(): LspServerListener? = null

  open fun getLsp4jServerClass(): Class<out LanguageServer> = LanguageServer::class.java

  open fun getLanguageId(file: VirtualFile): String = file.extension ?: "plaintext"

  open fun getFileUri(file: VirtualFile): String = file.toNioPath().toAbsolutePath().toUri().toString()

  /** The file of a `file:` URI the server sent, if it exists. */
  open fun findFileByUri(fileUri: String): VirtualFile? {
    val uri = runCatching { URI(fileUri) }.getOrNull()?.takeIf { it.scheme == "file" } ?: return null
    return Path.of(uri).takeIf { Files.exists(it) }?.let { VirtualFile(it) }
  }

  override fun toString(): String = presentableName
}
