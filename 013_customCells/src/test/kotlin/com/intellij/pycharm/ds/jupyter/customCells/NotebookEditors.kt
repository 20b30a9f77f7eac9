package com.intellij.pycharm.ds.jupyter.customCells

import com.intellij.jupyter.core.core.impl.file.BackedNotebookVirtualFile
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import java.nio.file.Files
import org.jetbrains.plugins.notebooks.psi.jupyter.psi.JupyterFile

/** A project in a temp folder with a notebook editor over [text] (the editor's text form, a "#%%" marker line per cell). */
fun openNotebook(text: String): EditorImpl {
  PsiManager.registerParser({ project, file -> JupyterFile(project, file) }, "ipynb")
  val folder = Files.createTempDirectory("notebook")
  val project = Project("notebook", folder.toString())
  val file = BackedNotebookVirtualFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(folder.resolve("n.ipynb"), text))!!)
  return EditorImpl(FileDocumentManager.getInstance().getDocument(file), project, file)
}
