// Stand-in for the host's result of opening a file: the editors of the file (none for the empty composite, when nothing was opened).
package com.intellij.openapi.fileEditor

interface FileEditorComposite {
  val allEditors: List<FileEditor>

  companion object {
    @JvmField val EMPTY: FileEditorComposite = object : FileEditorComposite {
      override val allEditors: List<FileEditor> get() = emptyList()
      override fun toString() = "FileEditorComposite.EMPTY"
    }
  }
}
