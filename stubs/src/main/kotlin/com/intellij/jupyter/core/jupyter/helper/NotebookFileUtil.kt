// Stand-in for the notebook plugin's helper: the notebook file an editor shows.
package com.intellij.jupyter.core.jupyter.helper

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.editor.ex.EditorEx

fun EditorEx.getNotebookFile(): BackedNotebookVirtualFile {
  val file = checkNotNull(virtualFile) { "The editor shows no file" }
  return file as? BackedNotebookVirtualFile ?: BackedNotebookVirtualFile(file)
}
