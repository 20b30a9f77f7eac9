// Stand-in for the outside XAML language server, on lsp4j: it keeps the documents the client opens, publishes a diagnostic for
// each one that is not well-formed XML, and on the notification xaml/runDiagnostics renders each open document's preview PNG at
// the requested size, then publishes its diagnostics again (which tells the client the preview is ready).
package xamlserver

import org.eclipse.lsp4j.Diagnostic
import org.eclipse.lsp4j.DiagnosticSeverity
import org.eclipse.lsp4j.DidChangeConfigurationParams
import org.eclipse.lsp4j.DidChangeTextDocumentParams
import org.eclipse.lsp4j.DidChangeWatchedFilesParams
import org.eclipse.lsp4j.DidCloseTextDocumentParams
import org.eclipse.lsp4j.DidOpenTextDocumentParams
import org.eclipse.lsp4j.DidSaveTextDocumentParams
import org.eclipse.lsp4j.InitializeParams
import org.eclipse.lsp4j.InitializeResult
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.PublishDiagnosticsParams
import org.eclipse.lsp4j.Range
import org.eclipse.lsp4j.ServerCapabilities
import org.eclipse.lsp4j.ServerInfo
import org.eclipse.lsp4j.TextDocumentSyncKind
import org.eclipse.lsp4j.jsonrpc.services.JsonNotification
import org.eclipse.lsp4j.services.LanguageClient
import org.eclipse.lsp4j.services.LanguageServer
import org.eclipse.lsp4j.services.TextDocumentService
import org.eclipse.lsp4j.services.WorkspaceService
import org.xml.sax.SAXParseException
import org.xml.sax.helpers.DefaultHandler
import java.io.ByteArrayInputStream
import java.net.URI
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.SAXParserFactory

class XamlLanguageServer(private val name: String, private val onExit: () -> Unit) : LanguageServer {
  /** The size of a requested preview render; the time is how long the engine may run the scene, in ms. */
  class RunDiagnosticsParams(val previewRenderWidth: Int, val previewRenderHeight: Int, val previewRenderTime: Int)

  lateinit var client: LanguageClient
  /** Open documents by URI. */
  val documents: MutableMap<String, String> = ConcurrentHashMap()

  override fun initialize(params: InitializeParams): CompletableFuture<InitializeResult> {
    val capabilities = ServerCapabilities().apply { setTextDocumentSync(TextDocumentSyncKind.Full) }
    return CompletableFuture.completedFuture(InitializeResult(capabilities, ServerInfo(name)))
  }

  override fun shutdown(): CompletableFuture<Any> = CompletableFuture.completedFuture(null)

  override fun exit() = onExit()

  @JsonNotification("xaml/runDiagnostics")
  fun runDiagnostics(params: RunDiagnosticsParams) {
    for ((uri, text) in documents) {
      XamlPreviewRenderer.render(text, params.previewRenderWidth, params.previewRenderHeight, XamlPreviewRenderer.previewPath(pathOf(uri)))
      publish(uri, text)
    }
  }

  private fun pathOf(uri: String): String = Path.of(URI(uri)).toString().replace('\\', '/')

  private fun publish(uri: String, text: String) = client.publishDiagnostics(PublishDiagnosticsParams(uri, diagnose(text)))

  /** One error diagnostic where the XML parser stops, none for a well-formed document. */
  fun diagnose(text: String): List<Diagnostic> = try {
    SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().parse(ByteArrayInputStream(text.toByteArray()), DefaultHandler())
    emptyList()
  } catch (e: SAXParseException) {
    val at = Position((e.lineNumber - 1).coerceAtLeast(0), (e.columnNumber - 1).coerceAtLeast(0))
    listOf(Diagnostic(Range(at, at), e.message ?: "not well-formed", DiagnosticSeverity.Error, "xaml"))
  }

  private val textDocumentService = object : TextDocumentService {
    override fun didOpen(params: DidOpenTextDocumentParams) {
      documents[params.textDocument.uri] = params.textDocument.text
      publish(params.textDocument.uri, params.textDocument.text)
    }

    override fun didChange(params: DidChangeTextDocumentParams) {
      val text = params.contentChanges.last().text
      documents[params.textDocument.uri] = text
    }

    override fun didClose(params: DidCloseTextDocumentParams) {
      documents.remove(params.textDocument.uri)
    }

    override fun didSave(params: DidSaveTextDocumentParams) {}
  }

  private val workspaceService = object : WorkspaceService {
    override fun didChangeConfiguration(params: DidChangeConfigurationParams) {}
    override fun didChangeWatchedFiles(params: DidChangeWatchedFilesParams) {}
  }

  override fun getTextDocumentService(): TextDocumentService = textDocumentService

  override fun getWorkspaceService(): WorkspaceService = workspaceService
}
