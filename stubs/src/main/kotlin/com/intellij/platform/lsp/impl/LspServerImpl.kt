// Stand-in for the host's LSP client framework: one language server the client runs; it opens the socket, runs lsp4j over it, keeps the open documents in sync and tells the manager of each change of state.
package com.intellij.platform.lsp.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspCommunicationChannel
import com.intellij.platform.lsp.api.LspServer
import com.intellij.platform.lsp.api.LspServerDescriptor
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.platform.lsp.api.LspServerState
import com.intellij.platform.lsp.api.LspServerSupportProvider
import org.eclipse.lsp4j.ClientCapabilities
import org.eclipse.lsp4j.DidChangeTextDocumentParams
import org.eclipse.lsp4j.DidCloseTextDocumentParams
import org.eclipse.lsp4j.DidOpenTextDocumentParams
import org.eclipse.lsp4j.Diagnostic
import org.eclipse.lsp4j.InitializeParams
import org.eclipse.lsp4j.InitializedParams
import org.eclipse.lsp4j.TextDocumentContentChangeEvent
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.TextDocumentItem
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier
import org.eclipse.lsp4j.WorkspaceFolder
import org.eclipse.lsp4j.jsonrpc.Launcher
import org.eclipse.lsp4j.services.LanguageServer
import java.net.InetAddress
import java.net.Socket
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class LspServerImpl(
  override val project: Project,
  override val providerClass: Class<out LspServerSupportProvider>,
  override val descriptor: LspServerDescriptor,
  private val manager: LspServerManager,
) : LspServer {
  private val log = Logger.getInstance(LspServerImpl::class.java)
  @Volatile override var state: LspServerState = LspServerState.Initializing
    private set
  override val diagnostics: MutableMap<String, List<Diagnostic>> = ConcurrentHashMap()
  private val openDocuments = ConcurrentHashMap<VirtualFile, Disposable>()
  private val executor = Executors.newCachedThreadPool { r -> Thread(r, "LSP ${descriptor.presentableName}").apply { isDaemon = true } }
  private lateinit var socket: Socket
  private lateinit var server: LanguageServer
  private val stoppedOnce = AtomicBoolean(false)

  /** Connects, initializes the server and opens the files of the project's editors that it serves. */
  fun start() {
    // The IntelliJ LSP client can launch the server process and talk over its standard streams.
    // This stub only connects to a server already listening on a loopback port, and it throws for
    // StdIO or for startProcess = true.
    when (val channel = descriptor.getLspCommunicationChannel()) {
      is LspCommunicationChannel.Socket -> {
        check(!channel.startProcess) { "this client launches no server process" }
        socket = Socket(InetAddress.getLoopbackAddress(), channel.port)
      }
      LspCommunicationChannel.StdIO -> error("this client reaches servers over a socket only")
    }
    val client = descriptor.createLsp4jClient(DefaultLspServerNotificationsHandler(this))
    val launcher = Launcher.Builder<LanguageServer>()
      .setLocalService(client)
      .setRemoteInterface(descriptor.getLsp4jServerClass())
      .setInput(socket.getInputStream())
      .setOutput(socket.getOutputStream())
      .setExecutorService(executor)
      .create()
    server = launcher.remoteProxy
    val listening = launcher.startListening()
    executor.execute {
      runCatching { listening.get() }
      if (state != LspServerState.ShutdownNormally) stopped(LspServerState.ShutdownUnexpectedly)
    }
    val base = project.basePath?.let { Path.of(it).toUri().toString() }
    val params = InitializeParams().apply {
      processId = ProcessHandle.current().pid().toInt()
      // An empty ClientCapabilities is sent here, whereas the IntelliJ client announces the
      // features it supports.
      capabilities = ClientCapabilities()
      if (base != null) workspaceFolders = listOf(WorkspaceFolder(base, project.name))
    }
    val result = server.initialize(params).get(30, TimeUnit.SECONDS)
    server.initialized(InitializedParams())
    state = LspServerState.Running
    descriptor.getLspServerListener()?.serverInitialized(result)
    manager.serverStateChanged(this)
    FileEditorManager.getInstance(project).openFiles.filter { descriptor.isSupportedFile(it) }.forEach { fileOpened(it) }
  }

  /** Sends didOpen with the document's text, then didChange on each edit, and tells the manager's listeners. */
  fun fileOpened(file: VirtualFile) {
    if (state != LspServerState.Running || openDocuments.containsKey(file)) return
    val document = FileDocumentManager.getInstance().getDocument(file)
    val uri = descriptor.getFileUri(file)
    val disposable = Disposer.newDisposable("LSP document $uri")
    openDocuments[file] = disposable
    var version = 1
    server.textDocumentService.didOpen(DidOpenTextDocumentParams(TextDocumentItem(uri, descriptor.getLanguageId(file), version, document.text)))
    document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        // Each edit resends the whole document text as one full change, whatever sync kind the
        // server declared. The IntelliJ client can send incremental changes when the server asks
        // for them.
        server.textDocumentService.didChange(DidChangeTextDocumentParams(VersionedTextDocumentIdentifier(uri, ++version), listOf(TextDocumentContentChangeEvent(event.document.text))))
      }
    }, disposable)
    manager.fileOpened(this, file)
  }

  fun fileClosed(file: VirtualFile) {
    val disposable = openDocuments.remove(file) ?: return
    Disposer.dispose(disposable)
    if (state == LspServerState.Running) server.textDocumentService.didClose(DidCloseTextDocumentParams(TextDocumentIdentifier(descriptor.getFileUri(file))))
  }


  override fun sendNotification(lsp4jSender: (LanguageServer) -> Unit) {
    if (state == LspServerState.Running) lsp4jSender(server)
  }

  fun diagnosticsReceived(uri: String, list: List<Diagnostic>) {
    diagnostics[uri] = list
  }

  /** Asks a running server to shut down and exit, then closes the socket. */
  fun stop() {
    if (state > LspServerState.Running) return
    val wasRunning = state == LspServerState.Running
    state = LspServerState.ShutdownNormally
    if (wasRunning) runCatching {
      server.shutdown().get(5, TimeUnit.SECONDS)
      server.exit()
    }.onFailure { log.warn("${descriptor.presentableName} did not shut down: $it") }
    stopped(LspServerState.ShutdownNormally)
  }

  private fun stopped(finalState: LspServerState) {
    if (!stoppedOnce.compareAndSet(false, true)) return
    state = finalState
    runCatching { socket.close() }
    openDocuments.values.forEach { Disposer.dispose(it) }
    openDocuments.clear()
    @Suppress("DEPRECATION")
    descriptor.getLspServerListener()?.serverStopped(finalState == LspServerState.ShutdownNormally)
    manager.serverStateChanged(this)
    executor.shutdown()
  }
}
