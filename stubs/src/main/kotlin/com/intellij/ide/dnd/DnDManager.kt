// Stand-in for the host's drag-and-drop manager: it keeps the drag sources and drop targets registered for each component.
package com.intellij.ide.dnd

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import javax.swing.JComponent

@Service
class DnDManager {
  private val sources = HashMap<JComponent, MutableList<Any>>()
  private val targets = HashMap<JComponent, MutableList<Any>>()

  fun registerSource(source: Any, component: JComponent) { sources.getOrPut(component) { mutableListOf() }.add(source) }

  fun registerTarget(target: Any, component: JComponent) { targets.getOrPut(component) { mutableListOf() }.add(target) }

  /** The drop targets registered for [component]. */
  fun getTargets(component: JComponent): List<Any> = targets[component].orEmpty()

  /** The drag sources registered for [component]. */
  fun getSources(component: JComponent): List<Any> = sources[component].orEmpty()

  companion object {
    @JvmStatic fun getInstance(): DnDManager = ApplicationManager.getApplication().service()
  }
}
