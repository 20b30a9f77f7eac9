// Stand-in for the host's graph library: something that places a graph's nodes and routes its edges.
package com.intellij.openapi.graph.layout

import com.intellij.openapi.graph.base.Graph

interface Layouter {
  fun canLayout(graph: Graph): Boolean
  fun doLayout(graph: Graph)
}
