// Stand-in for the host's LSP client framework: the project's language servers; each opened file is offered to every registered provider, which may start a server for it.
package com.intellij.platform.lsp.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.impl.LspServerImpl
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
class LspServerManager(private val project: Project) {
  private val log = Logger.getInstance(LspServerManager::class.java)
  /** The LSP support providers, registered by the host (the extension point). */
  val providers: MutableList<LspServerSupportProvider> = CopyOnWriteArrayList()
  private val servers = CopyOnWriteArrayList<LspServerImpl>()
  private val listeners = CopyOnWriteArrayList<LspServerManagerListener>()

  init {
    project.messageBus.connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
      override fun fileOpened(source: FileEditorManager, file: VirtualFile) = offerFile(file)
      override fun fileClosed(source: FileEditorManager, file: VirtualFile) = servers.forEach { it.fileClosed(file) }
    })
  }

  fun getServersForProvider(providerClass: Class<out LspServerSupportProvider>): Collection<LspServer> =
    servers.filter { it.providerClass == providerClass && it.state <= LspServerState.Running }

  fun addLspServerManagerListener(listener: LspServerManagerListener, parentDisposable: Disposable, sendEventsForExistingServers: Boolean) {
    listeners.add(listener)
    Disposer.register(parentDisposable, Disposable { listeners.remove(listener) })
    if (sendEventsForExistingServers) servers.forEach { listener.serverStateChanged(it) }
  }

  fun stopServers(providerClass: Class<out LspServerSupportProvider>) {
    servers.filter { it.providerClass == providerClass }.forEach { it.stop() }
  }

  /** Stops the provider's servers, then offers every open file to it again, so that it starts what it still wants. */
  fun stopAndRestartIfNeeded(providerClass: Class<out LspServerSupportProvider>) {
    stopServers(providerClass)
    val provider = providers.firstOrNull { providerClass.isInstance(it) } ?: return
    FileEditorManager.getInstance(project).openFiles.forEach { offerFile(it, provider) }
  }

  private fun offerFile(file: VirtualFile) {
    providers.forEach { offerFile(file, it) }
    servers.filter { it.state == LspServerState.Running && it.descriptor.isSupportedFile(file) }.forEach { it.fileOpened(file) }
  }

  private fun offerFile(file: VirtualFile, provider: LspServerSupportProvider) {
    provider.fileOpened(project, file, object : LspServerSupportProvider.LspServerStarter {
      override fun ensureServerStarted(descriptor: LspServerDescriptor) = ensureStarted(provider.javaClass, descriptor)
    })
  }

  /** Starts a server for the provider unless one is already starting or running. */
  private fun ensureStarted(providerClass: Class<out LspServerSupportProvider>, descriptor: LspServerDescriptor) {
    val server = synchronized(servers) {
      servers.removeIf { it.state > LspServerState.Running }
      if (servers.any { it.providerClass == providerClass }) return
      LspServerImpl(project, providerClass, descriptor, this).also { servers.add(it) }
    }
    // This stub calls start() on the thread that offered the file and blocks there until the
    // server answers initialize, while the IntelliJ LSP client starts servers in the background.
    runCatching { server.start() }.onFailure {
      log.warn("${descriptor.presentableName} could not be started: $it")
      server.stop()
      servers.remove(server)
    }
  }

  fun serverStateChanged(server: LspServer) = listeners.forEach { it.serverStateChanged(server) }

  fun fileOpened(server: LspServer, file: VirtualFile) = listeners.forEach { it.fileOpened(server, file) }

  companion object {
    @JvmStatic fun getInstance(project: Project): LspServerManager = project.service()
  }
}
