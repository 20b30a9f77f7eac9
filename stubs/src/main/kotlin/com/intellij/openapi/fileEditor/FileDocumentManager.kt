// Stand-in for the host's file document manager: one document per file, read from disk when first asked for.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap

class FileDocumentManager {
  private val documents = ConcurrentHashMap<VirtualFile, Document>()

  fun getDocument(file: VirtualFile): Document = documents.getOrPut(file) { DocumentImpl(Files.readString(file.toNioPath())) }

  fun getCachedDocument(file: VirtualFile): Document? = documents[file]

  fun getFile(document: Document): VirtualFile? = documents.entries.firstOrNull { it.value === document }?.key

  companion object {
    private val instance = FileDocumentManager()
    @JvmStatic fun getInstance(): FileDocumentManager = instance
  }
}
