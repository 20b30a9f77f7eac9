// Stand-in for the host's range marker with an id: a range of a document that the editor keeps (inlays and highlighters are such markers).
package com.intellij.openapi.editor.ex

import java.util.concurrent.atomic.AtomicLong

interface RangeMarkerEx {
  val id: Long
  val startOffset: Int
  val endOffset: Int

  companion object {
    private val ids = AtomicLong()
    fun nextId(): Long = ids.incrementAndGet()
  }
}
