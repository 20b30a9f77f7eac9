// Stand-in for the host's text range: the offsets [startOffset, endOffset) in a text.
package com.intellij.openapi.util

open class TextRange(val startOffset: Int, val endOffset: Int) {
  /**
   * Only start <= end is checked here; the host's TextRange also rejects a negative start offset.
   */
  init { require(startOffset <= endOffset) { "Invalid range [$startOffset, $endOffset)" } }
  val length: Int get() = endOffset - startOffset
  fun contains(offset: Int): Boolean = offset in startOffset until endOffset
  fun substring(text: String): String = text.substring(startOffset, endOffset)
  override fun equals(other: Any?): Boolean = other is TextRange && other.startOffset == startOffset && other.endOffset == endOffset
  override fun hashCode(): Int = 31 * startOffset + endOffset
  override fun toString(): String = "($startOffset,$endOffset)"
}
