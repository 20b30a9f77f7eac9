package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** The documents a client session has open, by their id, each with its synchronizer. */
@Service
class BackendDocumentHost {
  private val synchronizers = ConcurrentHashMap<RdDocumentId, DocumentSynchronizer>()

  fun bindDocument(lifetime: Lifetime, documentId: RdDocumentId, document: Document): DocumentSynchronizer =
    DocumentSynchronizer(documentId, document).also { synchronizer ->
      synchronizers[documentId] = synchronizer
      lifetime.onTermination { synchronizers.remove(documentId, synchronizer) }
    }

  fun getSynchronizer(documentId: RdDocumentId): DocumentSynchronizer? = synchronizers[documentId]

  private val lastId = java.util.concurrent.atomic.AtomicInteger()
  private val documentIds = ConcurrentHashMap<Document, RdDocumentId>()

  /** The id [document] is known by to the client, made on first request. */
  fun createId(document: Document): RdDocumentId =
    documentIds.computeIfAbsent(document) { com.jetbrains.rd.ide.model.RdTextDocumentId(lastId.incrementAndGet()) }

  /** The synchronizer of [document], when the client has it open. */
  fun tryGetSynchronizer(document: Document): DocumentSynchronizer? = synchronizers.values.firstOrNull { it.document == document }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.getService(BackendDocumentHost::class.java)
  }
}

/** The synchronizer of the document [documentId] of [session]'s client (none when it has no such document open). */
fun toSynchronizerOrNull(documentId: RdDocumentId, session: ClientAppSession): DocumentSynchronizer? =
  BackendDocumentHost.getInstance(session).getSynchronizer(documentId)
