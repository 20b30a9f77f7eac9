// Stand-in for the host's file types: a named kind of file, recognised by its extension.
package com.intellij.openapi.fileTypes

interface FileType {
  val name: String
  val defaultExtension: String
}
