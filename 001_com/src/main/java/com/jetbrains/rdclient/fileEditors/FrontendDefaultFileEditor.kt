/*
 * Shows an editor model supplied over the protocol as a platform FileEditor. Its Swing component
 * is built on first use from editorModel.content and bound to editorLifetime, its name comes from
 * the model, and its validity follows the file. State, modification tracking, property listeners
 * and dispose do nothing here.
 */
package com.jetbrains.rdclient.fileEditors

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.IdeFocusTraversalPolicy
import com.jetbrains.rd.ide.model.BeFileEditorModel
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrThrow
import java.beans.PropertyChangeListener
import javax.swing.JComponent

class FrontendDefaultFileEditor(
  private val _file: VirtualFile,
  editorLifetime: Lifetime,
  private val editorModel: BeFileEditorModel,
  private val structureViewBuilder: StructureViewBuilder? = null,
) : UserDataHolderBase(), FileEditor {
  /**
   * The view is built on the first call to getComponent or getPreferredFocusedComponent, and both
   * return that same instance afterward.
   */
  private val beComponentLazy: Lazy<JComponent> = lazy {
    editorModel.content.getView(editorLifetime)
  }

  private val beComponent get() = beComponentLazy.value

  override fun getComponent(): JComponent {
    return beComponent
  }

  override fun getPreferredFocusedComponent(): JComponent? {
    return IdeFocusTraversalPolicy.getPreferredFocusedComponent(beComponent)
  }

  override fun getName(): String {
    // valueOrThrow throws if the model's name property has no value yet.
    return editorModel.name.valueOrThrow
  }

  override fun getStructureViewBuilder(): StructureViewBuilder? {
    return structureViewBuilder
  }

  override fun setState(state: FileEditorState) {
    /* nothing */
  }

  override fun isModified(): Boolean {
    // Always false, so this editor never reports unsaved changes.
    return false
  }

  override fun isValid(): Boolean {
    // Validity depends only on the file, not on the model or the lifetime.
    return _file.isValid
  }

  override fun addPropertyChangeListener(listener: PropertyChangeListener) {
    /* nothing */
  }

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {
    /* nothing */
  }

  override fun getFile(): VirtualFile {
    return _file
  }

  override fun dispose() {
    /* nothing */
  }
}
