// Stand-in for the notebook plugin's file of an open notebook, backed by the notebook file on disk; its document is the notebook editor's text.
package com.intellij.jupyter.core.core.impl.file

import com.intellij.jupyter.core.jupyter.nbformat.JupyterNotebook
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile

class BackedNotebookVirtualFile(val file: VirtualFile) : VirtualFile(file.toNioPath()) {
  val notebook: JupyterNotebook get() = JupyterNotebook(FileDocumentManager.getInstance().getDocument(this))
}
