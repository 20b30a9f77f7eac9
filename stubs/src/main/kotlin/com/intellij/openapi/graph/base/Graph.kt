// Stand-in for the host's graph library: a diagram's graph, holding its nodes, edges and the data providers layouters read.
package com.intellij.openapi.graph.base

class Graph {
  private val nodes = ArrayList<Node>()
  private val edges = ArrayList<Edge>()
  private val dataProviders = HashMap<Any, DataProvider>()

  fun nodes(): List<Node> = nodes.toList()
  fun edges(): List<Edge> = edges.toList()

  fun createNode(): Node = Node(this, nodes.size).also { nodes.add(it) }

  fun createEdge(source: Node, target: Node): Edge {
    require(source.graph === this && target.graph === this) { "both ends must be nodes of this graph" }
    return Edge(source, target).also { edges.add(it) }
  }

  fun addDataProvider(key: Any, provider: DataProvider) { dataProviders[key] = provider }
  fun getDataProvider(key: Any): DataProvider? = dataProviders[key]
  fun removeDataProvider(key: Any) { dataProviders.remove(key) }
}
