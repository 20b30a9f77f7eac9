/*
 * Keeps a Noesis preview in step with the Noesis language server. When that server opens the
 * previewed XAML file, each edit to the code editor's document asks the server to run diagnostics
 * for the preview area's size. When the server shuts down, the preview is cleared. Events from
 * servers with other descriptors are ignored.
 */
package com.jetbrains.rider.noesis.preview

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.lsp.api.LspServer
import com.intellij.platform.lsp.api.LspServerManagerListener
import com.intellij.platform.lsp.api.LspServerState
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.noesis.lang.service.NoesisLsp4jServer
import com.jetbrains.rider.noesis.lang.service.NoesisLspServerDescriptor
import com.jetbrains.rider.noesis.lang.service.NoesisLspXamlRunDiagnosticsParams
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditorOrientation

class NoesisLspServerManagerListener(val preview: NoesisPreview) : LspServerManagerListener {

  private val editor = preview.editor
  /**
   * Each call to next() ends the previous lifetime, and with it the document listener added on the
   * previous open.
   */
  private val sequentialLifetime = SequentialLifetimes(editor.lifetime)


  override fun serverStateChanged(lspServer: LspServer) {
    if (lspServer.descriptor !is NoesisLspServerDescriptor) return
    if (lspServer.state == LspServerState.ShutdownNormally ||
      lspServer.state == LspServerState.ShutdownUnexpectedly
    ) {
      preview.cleanupPreview()
    }
  }

  override fun fileOpened(lspServer: LspServer, file: VirtualFile) {
    if (lspServer.descriptor !is NoesisLspServerDescriptor) return
    if (editor.file == file) {
      // Ending the old lifetime here stops a reopened file from gaining a second listener that
      // would send every change twice.
      val lifetime = sequentialLifetime.next()
      editor.parentEditor.codeEditor.editor.document.addDocumentListener(object : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
          sendNotification(editor.parentEditor, lspServer)
        }
      }, lifetime.createNestedDisposable())
      // Sends once right away so a preview is requested before the first edit.
      sendNotification(editor.parentEditor, lspServer)
    }
  }

  private fun sendNotification(editor: XamlSplitEditor, server: LspServer) {
    val editorComponent = editor.component
    // One side of the split editor's component is halved according to orientation: a vertical
    // split of 1200x800 sends 600x800, and a horizontal one sends 1200x400.
    val params =
      if (preview.editor.parentEditor.orientation == XamlSplitEditorOrientation.VERTICAL) {
        NoesisLspXamlRunDiagnosticsParams((editorComponent.width / 2), editorComponent.height, 10)
      } else {
        NoesisLspXamlRunDiagnosticsParams(editorComponent.width, (editorComponent.height / 2), 10)
      }
    server.sendNotification { noesisServer ->
      (noesisServer as NoesisLsp4jServer).runDiagnostics(params)
    }
  }
}
