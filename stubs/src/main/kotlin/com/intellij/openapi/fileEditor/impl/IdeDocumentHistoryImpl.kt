// Stand-in for the host's navigation history: it counts the selection changes it was told of (no places are kept here).
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.project.Project
import java.util.concurrent.atomic.AtomicInteger

class IdeDocumentHistoryImpl(val project: Project) : IdeDocumentHistory() {
  private val changes = AtomicInteger()
  val selectionChanges: Int get() = changes.get()

  override fun onSelectionChanged() { changes.incrementAndGet() }
}
