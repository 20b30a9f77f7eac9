/*
 * Fills the XAML split editor's preview slot with a Noesis preview. The preview panel is built
 * lazily on the first request for the component, and getPreviewOrNull lets other code reach it
 * without forcing that creation. Most FileEditor callbacks do nothing, because the preview holds
 * no editable state: it always reports itself unmodified and valid. Disposal ends this editor's
 * own lifetime definition.
 */
package com.jetbrains.rider.noesis.preview

import com.intellij.codeHighlighting.BackgroundEditorHighlighter
import com.intellij.openapi.fileEditor.FileEditorLocation
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rider.noesis.NoesisPluginBundle
import com.jetbrains.rider.xaml.core.XamlPreviewEditor
import com.jetbrains.rider.xaml.previewEditor.PreviewEditorToolbar
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor
import java.beans.PropertyChangeListener
import javax.swing.JPanel

class NoesisPreviewEditor(
  override val project: Project,
  val currentFile: VirtualFile,
  override val parentEditor: XamlSplitEditor,
  override val toolbar: PreviewEditorToolbar?,
  override val zoomFactorLive: IPropertyView<Double>
) : UserDataHolderBase(), XamlPreviewEditor {

  private val lifetimeDefinition: LifetimeDefinition = LifetimeDefinition()
  private var preview: NoesisPreview? = null
  /**
   * Captured once from the file at construction; the preview uses it to name and delete its PNG.
   */
  override val virtualFilePath: String = currentFile.path

  /**
   * Returns null until getComponent has been called.
   */
  public fun getPreviewOrNull(): NoesisPreview? {
    return preview
  }

  private fun getOrCreatePreview(): NoesisPreview {
    if (preview == null) {
      preview = NoesisPreview(this, project)
    }
    return preview!!
  }

  override fun updateLayout() {
  }

  override fun isModified(): Boolean {
    return false
  }

  override fun isValid(): Boolean {
    return true
  }

  override fun addPropertyChangeListener(listener: PropertyChangeListener) {
  }

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {
  }

  /**
   * The first call builds the preview, which also registers the server listener, so nothing
   * listens for the server before the component is requested.
   */
  override fun getComponent(): JPanel {
    return getOrCreatePreview().panel
  }

  override fun getPreferredFocusedComponent(): Nothing? {
    return null
  }

  override fun getName(): String {
    return NoesisPluginBundle.message("previewer.editor.name")
  }

  override fun getFile(): VirtualFile {
    return currentFile
  }

  override fun setState(state: FileEditorState) {
  }

  override fun selectNotify() {
  }

  override fun deselectNotify() {
  }

  override fun getCurrentLocation(): FileEditorLocation? {
    return null
  }

  override fun getBackgroundHighlighter(): BackgroundEditorHighlighter? {
    return null
  }

  override fun dispose() {
    lifetimeDefinition.terminate()
  }
}
