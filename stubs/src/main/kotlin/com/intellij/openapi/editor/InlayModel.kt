// Stand-in for the host's inlays of an editor: block elements above or below a line, moved along with the text when the document changes.
package com.intellij.openapi.editor

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.RangeMarkerEx
import java.awt.Rectangle
import java.util.concurrent.CopyOnWriteArrayList

class InlayModel(private val editor: EditorEx) {
  private val inlays = CopyOnWriteArrayList<BlockInlay<*>>()

  init {
    editor.document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) = inlays.forEach { it.move(event) }
    })
  }

  fun <T : EditorCustomElementRenderer> addBlockElement(offset: Int, relatesToPrecedingText: Boolean, showAbove: Boolean, priority: Int, renderer: T): Inlay<T> =
    BlockInlay(offset, relatesToPrecedingText, showAbove, priority, renderer).also { inlays.add(it) }

  /** The block inlays on the lines of [startOffset]..[endOffset], above ones of higher priority first. */
  fun getBlockElementsInRange(startOffset: Int, endOffset: Int): List<Inlay<*>> =
    inlays.filter { it.offset in startOffset..endOffset }.sortedWith(compareBy({ it.offset }, { !it.showAbove }, { -it.priority }))

  private inner class BlockInlay<T : EditorCustomElementRenderer>(
    override var offset: Int, override val isRelatedToPrecedingText: Boolean, val showAbove: Boolean, val priority: Int, override val renderer: T,
  ) : Inlay<T>, RangeMarkerEx {
    override val id: Long = RangeMarkerEx.nextId()
    override val editor: EditorEx get() = this@InlayModel.editor
    override val startOffset: Int get() = offset
    override val endOffset: Int get() = offset
    override val isValid: Boolean get() = inlays.contains(this)
    override val bounds: Rectangle?
      get() = if (!isValid) null else {
        val line = editor.document.getLineNumber(offset) + if (showAbove) 0 else 1
        Rectangle(0, line * editor.lineHeight, renderer.calcWidthInPixels(this), renderer.calcHeightInPixels(this))
      }

    /** Text inserted right at the inlay goes after it when the inlay belongs to the text before. */
    fun move(event: DocumentEvent) {
      val removedEnd = event.offset + event.oldFragment.length
      offset = when {
        offset > removedEnd || (offset == removedEnd && offset > event.offset) -> offset + event.newFragment.length - event.oldFragment.length
        offset == event.offset && !isRelatedToPrecedingText -> offset + event.newFragment.length
        offset > event.offset -> event.offset
        else -> offset
      }
    }

    override fun dispose() { inlays.remove(this) }
  }
}
