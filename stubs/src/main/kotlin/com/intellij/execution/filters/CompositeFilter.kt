// Stand-in for the host's composite console filter: the items all its filters find on a line. The stand-in filters are all light
// (none runs in the background over the whole text), so it never runs heavy.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import java.util.function.Consumer

class CompositeFilter(private val project: Project, private val filters: List<Filter>) : Filter {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val items = filters.flatMap { it.applyFilter(line, entireLength)?.resultItems.orEmpty() }
    return if (items.isEmpty()) null else Filter.Result(items)
  }

  fun shouldRunHeavy(): Boolean = false

  fun applyHeavyFilter(document: Document, startOffset: Int, startLineNumber: Int, consumer: Consumer<Filter.Result>) {}
}
