// Stand-in for the host's file editor manager listener, published on the project's message bus.
package com.intellij.openapi.fileEditor

import com.intellij.util.messages.Topic
import com.intellij.openapi.vfs.VirtualFile
import java.util.EventListener

interface FileEditorManagerListener : EventListener {
  fun fileOpened(source: FileEditorManager, file: VirtualFile) {}
  fun fileClosed(source: FileEditorManager, file: VirtualFile) {}
  fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<com.intellij.openapi.fileEditor.ex.FileEditorWithProvider>) {}
  fun selectionChanged(event: FileEditorManagerEvent) {}

  /** Told before a file is opened or closed. */
  interface Before : EventListener {
    fun beforeFileOpened(source: FileEditorManager, file: VirtualFile) {}
    fun beforeFileClosed(source: FileEditorManager, file: VirtualFile) {}

    companion object {
      @JvmField val FILE_EDITOR_MANAGER: Topic<Before> = Topic("file editor before events", Before::class.java)
    }
  }

  companion object {
    @JvmField val FILE_EDITOR_MANAGER: Topic<FileEditorManagerListener> = Topic("file editor events", FileEditorManagerListener::class.java)
  }
}
