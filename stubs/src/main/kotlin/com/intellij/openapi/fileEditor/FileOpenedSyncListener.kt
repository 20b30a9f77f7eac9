// Stand-in for the host's listener told on the Swing thread, at once, that a file was opened with its editors.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic

interface FileOpenedSyncListener {
  fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) {}

  companion object {
    @JvmField val TOPIC: Topic<FileOpenedSyncListener> = Topic("file opened sync events", FileOpenedSyncListener::class.java)
  }
}
