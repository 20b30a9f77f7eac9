// Stand-in for the host's plain-text file type.
package com.intellij.openapi.fileTypes

open class PlainTextFileType protected constructor() : FileType {
  override val name: String get() = "PLAIN_TEXT"
  override val defaultExtension: String get() = "txt"

  companion object {
    @JvmField val INSTANCE: PlainTextFileType = PlainTextFileType()
  }
}
