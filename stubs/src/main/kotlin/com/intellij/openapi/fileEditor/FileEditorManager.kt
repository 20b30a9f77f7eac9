// Stand-in for the host's file editor manager: the project's open files and their editors, created by the providers the host registered.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@Service(Service.Level.PROJECT)
open class FileEditorManager(private val project: Project) {
  /** The editor providers, registered by the host. */
  val providers: MutableList<FileEditorProvider> = CopyOnWriteArrayList()
  private val editors = ConcurrentHashMap<VirtualFile, Array<FileEditor>>()

  val openFiles: Array<VirtualFile> get() = editors.keys.toTypedArray()

  fun isFileOpen(file: VirtualFile): Boolean = editors.containsKey(file)

  fun getEditors(file: VirtualFile): Array<FileEditor> = editors[file] ?: emptyArray()

  val allEditors: Array<FileEditor> get() = editors.values.flatMap { it.asList() }.toTypedArray()

  /** Opens [file] in the editors of every provider that accepts it (the open ones if it is open already). */
  fun openFile(file: VirtualFile, focusEditor: Boolean): Array<FileEditor> {
    editors[file]?.let { return it }
    val created = providers.filter { it.accept(project, file) }.map { it.createEditor(project, file) }.toTypedArray()
    editors[file] = created
    project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file)
    return created
  }

  fun closeFile(file: VirtualFile) {
    val closed = editors.remove(file) ?: return
    closed.forEach { Disposer.dispose(it) }
    project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file)
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): FileEditorManager = com.intellij.openapi.fileEditor.ex.FileEditorManagerEx.getInstanceEx(project)
  }
}
