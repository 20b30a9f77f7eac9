// Stand-in for the host's text editor of a file: an editor over the file's document (no window is drawn here).
package com.intellij.openapi.fileEditor.impl.text

import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JTextArea

/**
 * Editor over the file's shared document; here setState, the property listeners and dispose do
 * nothing.
 */
class TextEditorImpl(val project: Project, private val file: VirtualFile) : UserDataHolderBase(), TextEditor {
  private val component = JTextArea(FileDocumentManager.getInstance().getDocument(file).text)
  override val editor: Editor = object : UserDataHolderBase(), Editor {
    override val document: Document = FileDocumentManager.getInstance().getDocument(file)
    override val caretModel: CaretModel = CaretModel(document)
    override val contentComponent: JComponent get() = component
  }

  override fun getComponent(): JComponent = component
  override fun getPreferredFocusedComponent(): JComponent = component
  override fun getName(): String = "Text"
  override fun setState(state: FileEditorState) {}
  /**
   * Always false in this stub, unlike the platform's text editor, which reports unsaved document
   * changes.
   */
  override fun isModified(): Boolean = false
  override fun isValid(): Boolean = file.isValid
  override fun addPropertyChangeListener(listener: PropertyChangeListener) {}
  override fun removePropertyChangeListener(listener: PropertyChangeListener) {}
  override fun getFile(): VirtualFile = file
  override fun dispose() {}
}
