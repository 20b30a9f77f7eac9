// Stand-in for the host's file editor manager listener, published on the project's message bus.
package com.intellij.openapi.fileEditor

import com.intellij.util.messages.Topic
import com.intellij.openapi.vfs.VirtualFile
import java.util.EventListener

interface FileEditorManagerListener : EventListener {
  fun fileOpened(source: FileEditorManager, file: VirtualFile) {}
  fun fileClosed(source: FileEditorManager, file: VirtualFile) {}

  companion object {
    @JvmField val FILE_EDITOR_MANAGER: Topic<FileEditorManagerListener> = Topic("file editor events", FileEditorManagerListener::class.java)
  }
}
