// Stand-in for the host's usage statistics of toolbar clicks: counts the clicks on each action at each place.
package com.intellij.internal.statistic.collectors.fus.ui.persistence

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import java.awt.event.InputEvent
import java.util.concurrent.ConcurrentHashMap

object ToolbarClicksCollector {
  private val clicks = ConcurrentHashMap<String, Int>()

  @JvmStatic fun record(action: AnAction, place: String, event: InputEvent?, dataContext: DataContext) {
    clicks.merge("${action.javaClass.name}@$place", 1, Int::plus)
  }
}
