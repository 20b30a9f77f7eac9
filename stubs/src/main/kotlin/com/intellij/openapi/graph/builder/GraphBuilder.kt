// Stand-in for the host's diagram graph builder: the graph of a diagram, built from the diagram's node objects (N) and edge objects (E), and its selection.
package com.intellij.openapi.graph.builder

import com.intellij.openapi.graph.base.Edge
import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.base.Node

open class GraphBuilder<N : Any, E : Any>(val graph: Graph, val graphPresentationModel: GraphPresentationModel) {
  private val nodeObjects = LinkedHashMap<Node, N>()
  private val edgeObjects = LinkedHashMap<Edge, E>()
  /** The nodes the user selected. */
  val selectedNodes: MutableList<Node> = ArrayList()

  fun addNode(nodeObject: N): Node = graph.createNode().also { nodeObjects[it] = nodeObject }

  fun addEdge(source: Node, target: Node, edgeObject: E): Edge = graph.createEdge(source, target).also { edgeObjects[it] = edgeObject }

  fun getNodeObject(node: Node): N? = nodeObjects[node]

  fun getEdgeObject(edge: Edge): E? = edgeObjects[edge]

  fun getNode(nodeObject: N): Node? = nodeObjects.entries.firstOrNull { it.value == nodeObject }?.key
}
