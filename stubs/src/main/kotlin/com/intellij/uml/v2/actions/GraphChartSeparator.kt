// Stand-in for the host's diagram toolbar separator: a place in a diagram's action list that draws a line and does nothing.
package com.intellij.uml.v2.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class GraphChartSeparator : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {}

  override fun toString(): String = "---"
}
