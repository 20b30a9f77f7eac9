// Stand-in for the host's diagram (v2) data keys: what a chart offers the actions invoked on it.
package com.intellij.diagram.v2

import com.intellij.openapi.actionSystem.DataKey

object GraphChartDataKeys {
  /** The nodes the action was invoked on (the node right-clicked, or the selection). */
  @JvmField val SELECTED_NODES: DataKey<List<Any>> = DataKey.create("GraphChart.selectedNodes")
}
