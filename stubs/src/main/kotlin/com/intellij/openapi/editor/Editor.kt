// Stand-in for the host's text editor view: shows one document and its caret; it holds user data.
package com.intellij.openapi.editor

interface Editor : com.intellij.openapi.util.UserDataHolder {
  val document: Document
  val caretModel: CaretModel
  /** The component the text is drawn in. */
  val contentComponent: javax.swing.JComponent
  /** Whether the editor was released (this stand-in's editors are not released). */
  val isDisposed: Boolean get() = false

  /** The logical position of a visual one (this stand-in folds and wraps nothing: they are the same). */
  fun visualToLogicalPosition(visiblePos: VisualPosition): LogicalPosition = LogicalPosition(visiblePos.line, visiblePos.column, visiblePos.leansRight)
}
