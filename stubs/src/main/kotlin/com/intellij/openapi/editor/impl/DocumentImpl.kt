// Stand-in for the host's document implementation: text in memory; each change is told to the listeners, in the order they were added.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the text in a buffer and tells listeners before and after each replace; edits still apply
 * after setReadOnly(true), unlike the platform's DocumentImpl, which throws on a change to a
 * read-only document.
 */
class DocumentImpl(text: CharSequence) : Document {
  /** [acceptSlashR]: whether \r may stay in the text (it always may in this stand-in). */
  constructor(text: CharSequence, acceptSlashR: Boolean) : this(text)

  var isWritable: Boolean = true
    private set

  fun setReadOnly(readOnly: Boolean) { isWritable = !readOnly }

  private val buffer = StringBuilder(text)
  private val listeners = CopyOnWriteArrayList<DocumentListener>()

  override val text: String get() = synchronized(buffer) { buffer.toString() }
  @Volatile override var modificationStamp: Long = 0L
    private set

  override fun setText(text: CharSequence) = replaceString(0, textLength, text)

  override fun insertString(offset: Int, s: CharSequence) = replaceString(offset, offset, s)

  override fun replaceString(startOffset: Int, endOffset: Int, s: CharSequence) {
    val old = synchronized(buffer) { buffer.substring(startOffset, endOffset) }
    val event = DocumentEvent(this, startOffset, old, s)
    listeners.forEach { it.beforeDocumentChange(event) }
    synchronized(buffer) { buffer.replace(startOffset, endOffset, s.toString()); modificationStamp++ }
    listeners.forEach { it.documentChanged(event) }
  }

  override fun addDocumentListener(listener: DocumentListener) { listeners.add(listener) }

  override fun addDocumentListener(listener: DocumentListener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable, Disposable { listeners.remove(listener) })
  }

  override fun removeDocumentListener(listener: DocumentListener) { listeners.remove(listener) }
}
