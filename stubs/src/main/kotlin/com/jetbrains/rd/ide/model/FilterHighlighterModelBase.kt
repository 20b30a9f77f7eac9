// Stand-in for the host's protocol model of console filters: a range of console text found by a filter.
package com.jetbrains.rd.ide.model

abstract class FilterHighlighterModelBase {
  abstract val id: Long
  abstract val properties: HighlighterProperties
  abstract val start: Int
  abstract val end: Int
}
