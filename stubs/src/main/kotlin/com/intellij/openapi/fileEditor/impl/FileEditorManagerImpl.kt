// Stand-in for the host's file editor manager as the platform implements it: its splitters, and the selected editor (the first editor of the file opened last).
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

open class FileEditorManagerImpl(project: Project) : FileEditorManagerEx(project) {
  private val selectedFiles = java.util.concurrent.CopyOnWriteArrayList<VirtualFile>()

  val splitters: EditorsSplitters = EditorsSplitters(this)

  val selectedEditor: FileEditor? get() = selectedFiles.lastOrNull()?.let { getEditors(it).firstOrNull() }

  init {
    project.messageBus.connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
      override fun fileOpened(source: FileEditorManager, file: VirtualFile) { selectedFiles.remove(file); selectedFiles.add(file) }
      override fun fileClosed(source: FileEditorManager, file: VirtualFile) { selectedFiles.remove(file) }
    })
  }
}
