/*
 * Opens `RemoteDocumentWindowFile` instances as editor tabs that show a remote application window.
 * It replaces the default editor and keeps a `RemoteWindow` per window id in `openedWindows`, so a
 * later `createEditor` for the same id reuses it. On first creation it subscribes to the input
 * model's window state: titles and icons update the file, `close` ends the file's lifetime, and
 * `focusInIde` brings the tab forward. Ending that lifetime closes the file in every editor window
 * and disposes the frame buffer storage.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow

import com.intellij.openapi.extensions.InternalIgnoreDependencyViolation
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.dotCommon.externalAppToolWindow.common.falseIfNull
import com.jetbrains.dotCommon.externalAppToolWindow.rendering.frameBuffer.FrameBufferStorageChannel
import com.jetbrains.dotCommon.externalAppToolWindow.ui.LoadingPanel
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.Dimension
import java.util.UUID

@InternalIgnoreDependencyViolation
class RemoteDocumentWindowProvider : FileEditorProvider, DumbAware {
  /**
   * Keyed by window id. The map is passed to every `RemoteDocumentWindow` created here, so those
   * editors share it with the provider.
   */
  private val openedWindows: MutableMap<UUID, RemoteDocumentWindowInternals> = mutableMapOf()
  override fun accept(project: Project, file: VirtualFile): Boolean {
    return file is RemoteDocumentWindowFile
  }

  /**
   * Walks every editor window, including splits. In each one whose composite for `file` holds a
   * `RemoteDocumentWindow` of that file, it closes the file. It stops after the first match per
   * window.
   */
  private fun closeFile(file: VirtualFile, project: Project) {
    val fileManager = FileEditorManagerEx.getInstanceEx(project)
    for (editorWindow in fileManager.windows) {
      val composite = editorWindow.getComposite(file)
      if (composite != null) {
        for (editor in composite.allEditors) {
          if (editor is RemoteDocumentWindow && editor.file == file) {
            FileEditorManagerEx.getInstanceEx(project).closeFile(file, editorWindow)
            break
          }
        }
      }
    }
  }

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    val remoteDocWindowFile = file as RemoteDocumentWindowFile
    val docWindowLifetimeDef = remoteDocWindowFile.windowLifetimeDef

    // The window already exists. Unless a reopen is already in progress, the file is closed where
    // it is open, with `CLOSING_TO_REOPEN` set around the close so it counts as part of a reopen
    // rather than a final close. The flag is cleared afterwards. A new editor then wraps the same
    // `RemoteWindow` and the stored lifetime.
    if (openedWindows.containsKey(remoteDocWindowFile.windowId)) {
      val isReopen = FileEditorManagerKeys.CLOSING_TO_REOPEN[file].falseIfNull()
      if (!isReopen) {
        FileEditorManagerKeys.CLOSING_TO_REOPEN[file] = true
        closeFile(file, project)
        FileEditorManagerKeys.CLOSING_TO_REOPEN[file] = null
      }

      val windowInternals = openedWindows.getValue(remoteDocWindowFile.windowId)
      return RemoteDocumentWindow(windowInternals.remoteWindow, remoteDocWindowFile, openedWindows, windowInternals.fileLifetimeDef)
    }

    // First open for this window id. The last lambda lets the remote window reopen and focus this
    // file's tab.
    val framebufferStorage = FrameBufferStorageChannel(2)
    val loadingPanel = LoadingPanel(Dimension(0, 0), docWindowLifetimeDef.lifetime)
    val remoteWindow = RemoteWindow(project, remoteDocWindowFile.windowId, remoteDocWindowFile.windowTitle,
      loadingPanel, framebufferStorage,
      remoteDocWindowFile.inputModel, remoteDocWindowFile.renderModel, docWindowLifetimeDef.lifetime,
      remoteDocWindowFile.dispatcher,
      remoteDocWindowFile.onWindowShownCallback,
      remoteDocWindowFile.onWindowClosedCallback) { FileEditorManager.getInstance(project)
      .openFile(file, true) }

    // The window is registered before subscribing so any later `createEditor` for this id takes
    // the reuse path.
    openedWindows.put(remoteDocWindowFile.windowId,
      RemoteDocumentWindowInternals(remoteWindow, docWindowLifetimeDef))

    remoteDocWindowFile.inputModel.windowState.advise(docWindowLifetimeDef.lifetime) { windowState ->
      windowState.windowTitle.advise(docWindowLifetimeDef.lifetime){ title ->
        remoteDocWindowFile.rename(this, title)
      }
      windowState.windowIcon.advise(docWindowLifetimeDef.lifetime){ icon ->
        remoteDocWindowFile.updateIcon(icon)
      }
      // Terminating runs the `onTermination` handler below, which closes the tab.
      windowState.close.advise(docWindowLifetimeDef.lifetime) { docWindowLifetimeDef.terminate(true) }
      windowState.focusInIde.advise(docWindowLifetimeDef.lifetime) {
        FileEditorManagerEx.getInstanceEx(project).openFile(remoteDocWindowFile, true, true)
      }
    }

    // Registered once per window. It closes the file in all editor windows and then releases the
    // frame buffer storage.
    docWindowLifetimeDef.onTermination {
      closeFile(file, project)
      framebufferStorage.dispose()
    }

    return RemoteDocumentWindow(remoteWindow, remoteDocWindowFile, openedWindows, docWindowLifetimeDef)
  }

  override fun getEditorTypeId(): String {
    return "remote-document-window-provider"
  }

  override fun getPolicy(): FileEditorPolicy {
    // Only this editor is shown for these files, with no default text editor tab.
    return FileEditorPolicy.HIDE_DEFAULT_EDITOR
  }
}
