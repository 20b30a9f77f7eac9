// Stand-in for the host's options of opening a file: whether its tab becomes the selected one, focus moves to it, an open tab is reused.
package com.intellij.openapi.fileEditor.impl

data class FileEditorOpenOptions(
  val selectAsCurrent: Boolean = true,
  val requestFocus: Boolean = false,
  val reuseOpen: Boolean = false,
)
