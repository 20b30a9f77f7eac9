// Stand-in for the host's editor window: a split of the editor area; its composite of a file holds the file's open editors.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.VirtualFile

class EditorWindow(private val manager: FileEditorManager) {
  fun getComposite(file: VirtualFile): EditorComposite? =
    manager.getEditors(file).takeIf { it.isNotEmpty() }?.let { EditorComposite(file, it.toList()) }

  val files: Array<VirtualFile> get() = manager.openFiles

  val tabbedPane: EditorTabbedContainer = EditorTabbedContainer()
}
