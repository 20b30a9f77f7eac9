// Stand-in for the host's document: the editable text of a file; listeners hear each change.
package com.intellij.openapi.editor

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.event.DocumentListener

interface Document {
  val text: String
  val textLength: Int get() = text.length
  /** Grows with each change of the text. */
  val modificationStamp: Long
  fun setText(text: CharSequence)
  fun insertString(offset: Int, s: CharSequence)
  fun replaceString(startOffset: Int, endOffset: Int, s: CharSequence)
  fun addDocumentListener(listener: DocumentListener)
  fun addDocumentListener(listener: DocumentListener, parentDisposable: Disposable)
  fun removeDocumentListener(listener: DocumentListener)

  /** Lines end at '\n'; a text ending in '\n' has an empty last line. */
  val lineCount: Int get() = text.count { it == '\n' } + 1
  fun getLineNumber(offset: Int): Int = text.subSequence(0, offset).count { it == '\n' }
  fun getLineStartOffset(line: Int): Int {
    val text = text
    var offset = 0
    repeat(line) { offset = text.indexOf('\n', offset).also { require(it >= 0) { "No line $line" } } + 1 }
    return offset
  }
  fun getLineEndOffset(line: Int): Int = text.indexOf('\n', getLineStartOffset(line)).let { if (it < 0) textLength else it }
}
