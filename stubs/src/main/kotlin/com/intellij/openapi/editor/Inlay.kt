// Stand-in for the host's inlay: an element drawn by a renderer at an offset of the document, between lines (block inlays).
package com.intellij.openapi.editor

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.ex.EditorEx
import java.awt.Rectangle

interface Inlay<T : EditorCustomElementRenderer> : Disposable {
  val editor: EditorEx
  val renderer: T
  /** Follows the text as the document changes. */
  val offset: Int
  val isRelatedToPrecedingText: Boolean
  /** Where the inlay is in the editor's content, none once it is gone. */
  val bounds: Rectangle?
  val isValid: Boolean
}
