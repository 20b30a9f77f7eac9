// Stand-in for the host's file type of files whose extension no registered file type claims.
package com.intellij.openapi.fileTypes

class UnknownFileType private constructor() : FileType {
  override val name: String get() = "UNKNOWN"
  override val defaultExtension: String get() = ""

  companion object {
    @JvmField val INSTANCE: UnknownFileType = UnknownFileType()
  }
}
