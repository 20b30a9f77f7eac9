// Stand-in for the host's event of the selected editor changing: the editor (with its provider) selected before and the one now.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider

class FileEditorManagerEvent(
  val manager: FileEditorManager,
  val oldEditorWithProvider: FileEditorWithProvider?,
  val newEditorWithProvider: FileEditorWithProvider?,
) {
  val oldEditor: FileEditor? get() = oldEditorWithProvider?.fileEditor
  val newEditor: FileEditor? get() = newEditorWithProvider?.fileEditor
}
