@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.openapi.graph.base.Edge
import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.base.Node
import com.intellij.openapi.graph.builder.GraphPresentationModel
import com.jetbrains.rider.diagrams.architecture.graph.RiderGraphBuilder
import com.jetbrains.rider.diagrams.architecture.graph.RiderGraphUtil

internal val jobs021: Map<String, (List<String>) -> Unit> = mapOf(
  "diagram-layout" to ::diagramLayout,
  "diagram-partial" to ::diagramPartial,
)

/**
 * The diagram host's part: a diagram graph built from edges given as `from->to`; a node written `name@group` lies in that
 * group (a group node of the diagram).
 */
private fun diagram(edges: List<String>): Pair<RiderGraphBuilder, Map<String, Node>> {
  require(edges.isNotEmpty()) { "give the diagram's edges as from->to" }
  val builder = RiderGraphBuilder(Graph(), GraphPresentationModel())
  val nodes = LinkedHashMap<String, Node>()
  val groups = HashMap<String, Node>()
  fun node(spec: String): Node {
    val name = spec.substringBefore('@').trim()
    require(name.isNotEmpty()) { "a node in '$spec' has no name" }
    return nodes.getOrPut(name) {
      builder.addNode(name).also { n -> spec.substringAfter('@', "").trim().takeIf { it.isNotEmpty() }?.let { g -> n.group = groups.getOrPut(g) { builder.addNode("group $g") } } }
    }
  }
  for (edge in edges) {
    val ends = edge.split("->")
    require(ends.size == 2) { "edge '$edge' is not from->to" }
    val from = node(ends[0])
    builder.addEdge(from, node(ends[1]), edge)
  }
  return builder to nodes
}

private fun Double.px() = "%.0f".format(this)

private fun printPositions(builder: RiderGraphBuilder, nodes: Map<String, Node>) {
  for ((name, node) in nodes) println("$name at (${node.x.px()}, ${node.y.px()})" + (node.group?.let { " in ${builder.getNodeObject(it)}" } ?: ""))
}

private fun Edge.route(builder: RiderGraphBuilder) =
  "${builder.getEdgeObject(this)}: " + if (bends.isEmpty()) "straight" else "bends " + bends.joinToString(" ") { "(${it.x.px()}, ${it.y.px()})" }

/** 021_architecture: lays the diagram out with its current layouter (hierarchic; the group layouter when its nodes lie in groups) and prints the node positions. */
private fun diagramLayout(edges: List<String>) {
  val (builder, nodes) = diagram(edges)
  RiderGraphUtil.doLayout(builder)
  printPositions(builder, nodes)
}

/** 021_architecture: lays the diagram out, drags the first argument's node 150 px right and reroutes only that node's edges, orthogonally. */
private fun diagramPartial(args: List<String>) {
  require(args.size >= 2) { "give the node to move, then the diagram's edges as from->to" }
  val (builder, nodes) = diagram(args.drop(1))
  val moved = nodes[args[0]] ?: error("no node ${args[0]} in the diagram")
  RiderGraphUtil.doLayout(builder)
  moved.setLocation(moved.x + 150, moved.y)
  println("${args[0]} dragged to (${moved.x.px()}, ${moved.y.px()})")
  RiderGraphUtil.doPartialLayoutForNodeEdges(builder, moved)
  printPositions(builder, nodes)
  for (edge in builder.graph.edges()) println(edge.route(builder))
}
