// Stand-in for the host's graph library: hands layouters the graph's grouping (each node's group node) while a layout runs.
package com.intellij.openapi.graph.layout

import com.intellij.openapi.graph.base.DataProvider
import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.base.Node

class GroupLayoutConfigurator(private val graph: Graph) {
  fun prepareAll() {
    graph.addDataProvider(PARENT_NODE_DPKEY, object : DataProvider {
      override fun get(dataHolder: Any?): Any? = (dataHolder as? Node)?.group
      override fun getInt(dataHolder: Any?): Int = (dataHolder as? Node)?.group?.index ?: -1
      override fun getDouble(dataHolder: Any?): Double = getInt(dataHolder).toDouble()
      override fun getBool(dataHolder: Any?): Boolean = (dataHolder as? Node)?.group != null
    })
  }

  fun restoreAll() = graph.removeDataProvider(PARENT_NODE_DPKEY)

  companion object {
    const val PARENT_NODE_DPKEY: String = "GroupingKeys.PARENT_NODE_ID_DPKEY"
  }
}
