package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.ConcurrentHashMap

/** The editors of one client's project session as its client knows them: each composite by the id its file is bound to, and the requests sent to the client. */
@Service
class BackendFileEditorHost(private val session: ClientProjectSession) {
  private val fileIds = ConcurrentHashMap<EditorComposite, Long>()

  /** The client is asked to open the file of this id (with these options). */
  val openRequests: Signal<Pair<Long, FileEditorOpenOptions>> = Signal()

  /** The client is asked to close every copy of the file of this id. */
  val closeRequests: Signal<Long> = Signal()

  fun bindComposite(fileId: Long, composite: EditorComposite) {
    fileIds[composite] = fileId
  }

  fun requestEditorOpeningOnClient(composite: EditorComposite, options: FileEditorOpenOptions) {
    fileIds[composite]?.let { openRequests.fire(it to options) }
  }

  fun closeFileWithCopies(composite: EditorComposite) {
    fileIds.remove(composite)?.let { closeRequests.fire(it) }
  }

  companion object {
    @JvmStatic fun getInstance(session: ClientProjectSession): BackendFileEditorHost = session.getService(BackendFileEditorHost::class.java)!!
  }
}
