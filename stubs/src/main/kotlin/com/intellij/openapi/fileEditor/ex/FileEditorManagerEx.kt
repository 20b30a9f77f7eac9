// Stand-in for the host's file editor manager with its extra members: the editor windows (one here, holding every open file)
// and opening and closing in one of them. It is the project's file editor manager.
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

open class FileEditorManagerEx(project: Project) : FileEditorManager(project) {
  private val window = EditorWindow(this)

  open val windows: Array<EditorWindow> get() = arrayOf(window)

  /** Opens [file] ([searchForOpen]: in the window that shows it already; here there is one window). */
  open fun openFile(file: VirtualFile, focusEditor: Boolean, searchForOpen: Boolean): Array<FileEditor> = openFile(file, focusEditor)

  open fun closeFile(file: VirtualFile, window: EditorWindow) = closeFile(file)

  /** Runs [action], which publishes to the manager's listeners (here at once, on the caller's thread). */
  open fun notifyPublisher(action: () -> Unit) = action()

  companion object {
    /** The project's file editor manager, made on first request and registered as its FileEditorManager too. */
    @JvmStatic fun getInstanceEx(project: Project): FileEditorManagerEx = synchronized(project) {
      project.getServiceIfCreated(FileEditorManager::class.java) as? FileEditorManagerEx
        ?: com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl(project).also {
          project.registerService(FileEditorManager::class.java, it)
          project.registerService(FileEditorManagerEx::class.java, it)
        }
    }
  }
}
