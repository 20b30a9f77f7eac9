// Stand-in for the host's editor composite: the editors of one file in an editor window (with the providers that made them, when
// it is built from a model), one of them selected.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

open class EditorComposite private constructor(
  val file: VirtualFile,
  override val allEditors: List<FileEditor>,
  val allEditorsWithProviders: List<FileEditorWithProvider>,
) : FileEditorComposite, Disposable {
  constructor(file: VirtualFile, allEditors: List<FileEditor>) : this(file, allEditors, emptyList())

  /** A composite of the editors of [model] (known at once when it is precomputed). */
  constructor(file: VirtualFile, model: Flow<EditorCompositeModel>, project: Project, coroutineScope: CoroutineScope) :
    this(file, editorsOf(model).map { it.fileEditor }, editorsOf(model))

  var selectedWithProvider: FileEditorWithProvider? = allEditorsWithProviders.firstOrNull()
    private set

  fun setSelectedEditor(providerId: String) {
    allEditorsWithProviders.firstOrNull { it.provider.getEditorTypeId() == providerId }?.let { selectedWithProvider = it }
  }

  fun setSelectedEditor(editorWithProvider: FileEditorWithProvider) {
    if (editorWithProvider in allEditorsWithProviders) selectedWithProvider = editorWithProvider
  }

  override fun dispose() = allEditors.forEach { Disposer.dispose(it) }

  private companion object {
    fun editorsOf(model: Flow<EditorCompositeModel>): List<FileEditorWithProvider> = (model as? PrecomputedFlow)?.model?.editors.orEmpty()
  }
}
