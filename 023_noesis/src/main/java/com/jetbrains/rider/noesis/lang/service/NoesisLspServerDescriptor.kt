/*
 * Describes a project-wide language server for .xaml files, reached over a socket on the port
 * reported by the getServer supplier. The supplier is read again whenever a channel is requested,
 * so the port follows the current announcement. Client notifications pass through a proxy, and
 * stop events go to one lazily created listener.
 */
package com.jetbrains.rider.noesis.lang.service

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.Lsp4jClient
import com.intellij.platform.lsp.api.LspCommunicationChannel
import com.intellij.platform.lsp.api.LspServerListener
import com.intellij.platform.lsp.api.LspServerNotificationsHandler
import com.intellij.platform.lsp.api.ProjectWideLspServerDescriptor
import org.eclipse.lsp4j.services.LanguageServer

class NoesisLspServerDescriptor(project: Project, val getServer: () -> NoesisLspServer) :
    ProjectWideLspServerDescriptor(project, "Noesis(${getServer().name}:${getServer().port})") {
    private val noesisLspServerListener by lazy { NoesisLspServerListener(project) }

    override fun isSupportedFile(file: VirtualFile): Boolean {
        // A file with no extension gives null here and is rejected.
        return "xaml".equals(file.extension, ignoreCase = true)
    }

    override fun createLsp4jClient(handler: LspServerNotificationsHandler): Lsp4jClient {
        return super.createLsp4jClient(LspServerNotificationsProxy(handler, this))
    }

    override fun getLspCommunicationChannel(): LspCommunicationChannel {
        return LspCommunicationChannel.Socket(getServer().port, false)
    }

    override fun getLspServerListener(): LspServerListener {
        return noesisLspServerListener
    }

    override fun getLsp4jServerClass(): Class<out LanguageServer> {
        return NoesisLsp4jServer::class.java
    }
}
