/*
 * A file editor that shows a remote window's component for a RemoteDocumentWindowFile, and stays
 * valid while the file's lifetime definition is alive. It never reports modifications and ignores
 * state. On dispose it does nothing when the editor closes only to be reopened. Otherwise it
 * removes the window from the shared openedWindows map by the file's window id and terminates the
 * file's lifetime, which also turns isValid false.
 */
package com.jetbrains.dotCommon.externalAppToolWindow.remoteDocumentWindow

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.util.UserDataHolderBase
import com.jetbrains.dotCommon.externalAppToolWindow.common.falseIfNull
import com.jetbrains.dotCommon.externalAppToolWindow.ui.RemoteWindow
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import java.beans.PropertyChangeListener
import java.util.UUID
import javax.swing.JComponent

/**
 * The editor of a document window: it shows the window. Closing the editor for good (not to open it again) forgets the window and
 * ends the lifetime of its file.
 */
class RemoteDocumentWindow(
  private val remoteWindow: RemoteWindow,
  private val file: RemoteDocumentWindowFile,
  private val openedWindows: MutableMap<UUID, RemoteDocumentWindowInternals>,
  private val fileLifetimeDef: LifetimeDefinition,
) : UserDataHolderBase(), FileEditor {
  private val listeners = ArrayList<PropertyChangeListener>()

  override fun getComponent(): JComponent = remoteWindow
  override fun getPreferredFocusedComponent(): JComponent = remoteWindow
  override fun getName(): String = file.name
  override fun setState(state: FileEditorState) {}
  override fun isModified(): Boolean = false
  override fun isValid(): Boolean = fileLifetimeDef.isAlive
  override fun addPropertyChangeListener(listener: PropertyChangeListener) { listeners.add(listener) }
  override fun removePropertyChangeListener(listener: PropertyChangeListener) { listeners.remove(listener) }
  override fun getFile(): RemoteDocumentWindowFile = file

  override fun dispose() {
    // An unset CLOSING_TO_REOPEN reads as false through falseIfNull, so a plain close goes on to
    // forget the window.
    if (FileEditorManagerKeys.CLOSING_TO_REOPEN[file].falseIfNull()) return
    openedWindows.remove(file.windowId)
    fileLifetimeDef.terminate()
  }
}
