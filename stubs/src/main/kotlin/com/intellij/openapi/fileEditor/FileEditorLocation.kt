// Stand-in for the host's position inside a file editor.
package com.intellij.openapi.fileEditor

interface FileEditorLocation : Comparable<FileEditorLocation> {
  val editor: FileEditor
}
