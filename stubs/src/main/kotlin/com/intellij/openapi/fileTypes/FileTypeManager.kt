// Stand-in for the host's file type registry: file types by extension, registered by the host (plain text for "txt").
package com.intellij.openapi.fileTypes

import java.util.concurrent.ConcurrentHashMap

class FileTypeManager {
  private val byExtension = ConcurrentHashMap<String, FileType>(mapOf(PlainTextFileType.INSTANCE.defaultExtension to PlainTextFileType.INSTANCE))

  fun registerFileType(type: FileType, vararg extensions: String) = extensions.forEach { byExtension[it.lowercase()] = type }

  fun getFileTypeByExtension(extension: String): FileType = byExtension[extension.lowercase()] ?: UnknownFileType.INSTANCE

  fun getFileTypeByFileName(fileName: String): FileType = getFileTypeByExtension(fileName.substringAfterLast('.', ""))

  companion object {
    private val instance = FileTypeManager()
    @JvmStatic fun getInstance(): FileTypeManager = instance
  }
}
