// Stand-in for the host's caret of an editor: one offset in the document.
package com.intellij.openapi.editor

class CaretModel(private val document: Document) {
  var offset: Int = 0
    get() = field.coerceIn(0, document.textLength)
    private set

  fun moveToOffset(offset: Int) { this.offset = offset.coerceIn(0, document.textLength) }
}
