// Stand-in for the host's manager of shared document entities: a file's document is bound to the entity id that the backend makes for it.
package com.intellij.openapi.editor.impl.ad.v2

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

class AdTheManagerV2 {
  private val entities = ConcurrentHashMap<VirtualFile, Any>()

  /** Binds the document of [file] once: [createId] makes its entity id. */
  fun bindBackendDocEntity(file: VirtualFile, createId: (Document) -> Any) {
    entities.computeIfAbsent(file) { createId(FileDocumentManager.getInstance().getDocument(it)) }
  }

  fun getEntityId(file: VirtualFile): Any? = entities[file]

  companion object {
    private val instance = AdTheManagerV2()
    @JvmStatic fun getInstance(): AdTheManagerV2 = instance
  }
}
