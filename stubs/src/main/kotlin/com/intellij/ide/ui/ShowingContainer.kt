// Stand-in for the host's container of components a client shows without a window here: they count as showing while added.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent
import javax.swing.JPanel

class ShowingContainer private constructor() : JPanel(null) {
  companion object {
    private val containers = ConcurrentHashMap<Any, ShowingContainer>()
    private val NO_PROJECT = Any()

    @JvmStatic fun getInstance(project: Project?): ShowingContainer = containers.getOrPut(project ?: NO_PROJECT) { ShowingContainer() }
  }

  fun add(component: JComponent) {
    super.add(component)
  }

  fun remove(component: JComponent) {
    super.remove(component)
  }
}
