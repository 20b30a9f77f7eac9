/*
 * Tests RiderGraphUtil on a RiderGraphBuilder. Each test builds its graph from "From->To" specs
 * through edges(), which creates each named node only once. It then runs a full or partial layout
 * and checks node coordinates and edge bends, or checks how selected graph nodes map back to
 * DiagramNode objects.
 */
package com.jetbrains.rider.diagrams.architecture.graph

import com.intellij.diagram.DiagramNode
import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.base.Node
import com.intellij.openapi.graph.builder.GraphPresentationModel
import com.intellij.openapi.graph.layout.GroupLayoutConfigurator
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RiderGraphUtilTest {
  private val builder = RiderGraphBuilder(Graph(), GraphPresentationModel())
  /**
   * Maps a name to its graph node, so a name that appears in several specs stays one node; each
   * test gets a fresh map.
   */
  private val nodes = HashMap<String, Node>()

  /**
   * "Api->Core" splits into the names Api and Core, each looked up or added. The whole spec string
   * becomes the edge's payload.
   */
  private fun edges(vararg specs: String) = specs.forEach { spec ->
    val (from, to) = spec.split("->").map { name -> nodes.getOrPut(name) { builder.addNode(name) } }
    builder.addEdge(from, to, spec)
  }

  @Test fun `an acyclic diagram is laid out in layers by the current layouter`() {
    edges("Api->Core", "Api->Ui", "Core->Util", "Ui->Util")
    RiderGraphUtil.doLayout(builder)
    // Api has no incoming edge, so it takes the first layer, at y 0.
    assertEquals(0.0, nodes["Api"]!!.y)
    assertEquals(nodes["Core"]!!.y, nodes["Ui"]!!.y)
    assertTrue(nodes["Core"]!!.x != nodes["Ui"]!!.x)
    assertTrue(nodes["Util"]!!.y > nodes["Core"]!!.y)
    // No node lies in a group, so the graph gets no parent-node data for the group layouter.
    assertNull(builder.graph.getDataProvider(GroupLayoutConfigurator.PARENT_NODE_DPKEY))
  }

  @Test fun `a diagram with a cycle is laid out in layers, the edge that closes the cycle deciding none`() {
    edges("A->B", "B->C", "C->A")
    RiderGraphUtil.doLayout(builder)
    // A stays in the first layer and C sits below B, so the closing edge C->A pulls no node
    // upward.
    assertEquals(0.0, nodes["A"]!!.y)
    assertTrue(nodes["B"]!!.y > nodes["A"]!!.y)
    assertTrue(nodes["C"]!!.y > nodes["B"]!!.y)
  }

  @Test fun `a diagram whose nodes lie in groups falls back to the group layouter, one row a group`() {
    edges("A->B", "B->C")
    val group = builder.addNode("g")
    // Putting C in the group node g is enough to switch layouters. A and B then share a row even
    // though A->B links them.
    nodes.getValue("C").group = group
    RiderGraphUtil.doLayout(builder)
    assertEquals(nodes["A"]!!.y, nodes["B"]!!.y)
    assertTrue(nodes["C"]!!.y > nodes["A"]!!.y)
  }

  @Test fun `a partial layout of one node's edges reroutes only those edges, orthogonally, and moves no node`() {
    edges("Api->Core", "Api->Ui", "Ui->Core", "Core->Util")
    RiderGraphUtil.doLayout(builder)
    // Moving Ui 150 to the right makes its edges stale before the partial layout runs.
    val ui = nodes.getValue("Ui").apply { setLocation(x + 150, y) }
    // The snapshot of every node's position after the move; the partial layout must leave it
    // unchanged.
    val before = nodes.mapValues { it.value.x to it.value.y }
    RiderGraphUtil.doPartialLayoutForNodeEdges(builder, ui)
    assertEquals(before, nodes.mapValues { it.value.x to it.value.y })
    for (edge in builder.graph.edges()) {
      val atUi = edge.source() === ui || edge.target() === ui
      // Edges touching Ui get exactly two bends, all others keep none; the edge itself is the
      // failure message.
      assertEquals(if (atUi) 2 else 0, edge.bends.size, "$edge")
    }
    val (first, second) = builder.graph.edges().first { it.target() === ui }.bends
    // Both bends share one y, so the middle segment of the rerouted edge runs horizontally.
    assertEquals(first.y, second.y)
  }

  @Test fun `selected nodes are the diagram nodes behind them`() {
    val diagramNode = object : DiagramNode<String> { override fun getIdentifyingElement() = "Api" }
    val node = builder.addNode(diagramNode)
    builder.selectedNodes.add(node)
    // The selected graph node's payload comes back as the DiagramNode it was built from.
    assertEquals(listOf(diagramNode), RiderGraphUtil.getSelectedNodes(builder))
    builder.selectedNodes.add(builder.addNode("plain"))
    // A selected node whose payload is a plain String makes the cast to DiagramNode fail.
    assertThrows<ClassCastException> { RiderGraphUtil.getSelectedNodes(builder) }
  }
}
