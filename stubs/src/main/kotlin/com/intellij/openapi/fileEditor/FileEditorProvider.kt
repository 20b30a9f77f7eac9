// Stand-in for the host's file editor providers: each says which files it opens and creates their editor.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface FileEditorProvider {
  fun accept(project: Project, file: VirtualFile): Boolean
  fun createEditor(project: Project, file: VirtualFile): FileEditor

  fun getEditorTypeId(): String = javaClass.name

  /** Whether the editor is shown beside the default editor, or hides it. */
  fun getPolicy(): FileEditorPolicy = FileEditorPolicy.NONE
}
