/*
 * Runs full and partial layouts on a diagram graph. doLayout uses the presentation's current
 * layouter, or the group layouter if that one cannot handle the graph, and runs it through a
 * buffered layouter. The partial entry points build a pair of data providers that mark which nodes
 * and edges may change. They attach the providers under the partial layouter's keys, reroute the
 * marked edges orthogonally, then detach the providers. Both paths bracket the layout between
 * prepareAll and restoreAll of a group layout configurator, and restore in finally even if the
 * layout throws.
 */
package com.jetbrains.rider.diagrams.architecture.graph

import com.intellij.diagram.DiagramNode
import com.intellij.openapi.graph.GraphManager
import com.intellij.openapi.graph.base.DataProvider
import com.intellij.openapi.graph.base.Edge
import com.intellij.openapi.graph.base.Node
import com.intellij.openapi.graph.builder.GraphBuilder
import com.intellij.openapi.graph.layout.Layouter
import com.intellij.openapi.graph.layout.partial.PartialLayouter
import com.intellij.openapi.graph.services.GraphLayoutService
import infrastructure.EdgeCursorUtils

class RiderGraphUtil {
    companion object {

        fun doLayout(builder: GraphBuilder<*, *>) {
            val pm = builder.graphPresentationModel
            val settings = pm.settings

            // Declared var because it may be replaced by the fallback below.
            var layouter: Layouter = settings.currentLayouter
            val gm = GraphManager.getGraphManager()
            val glc = gm.createGroupLayoutConfigurator(builder.graph)
            glc.prepareAll()
            try {
                // A layouter that reports it cannot lay out this graph is swapped for the group
                // layouter rather than being run anyway.
                if (!layouter.canLayout(builder.graph))
                    layouter = GraphLayoutService.getInstance().groupLayouter
                gm.createBufferedLayouter(layouter).doLayout(builder.graph)
            } finally {
                glc.restoreAll()
            }
        }

        fun doPartialLayoutForEdges(builder: RiderGraphBuilder, edges: List<Edge>) {
            // Converting to a Set makes the per-edge membership test in the edge provider a hash
            // lookup, and duplicate edges collapse.
            val (nodeProvider, edgeProvider) = createPartialEdgesDataProviders(edges.toSet())
            doPartialLayoutWithProviders(builder, nodeProvider, edgeProvider)
        }

        fun doPartialLayoutForNodeEdges(builder: RiderGraphBuilder, node: Node) {
            val edges = EdgeCursorUtils.getEdgesNode(node).toSet()
            val (nodeProvider, edgeProvider) = createPartialEdgesDataProviders(edges)
            doPartialLayoutWithProviders(builder, nodeProvider, edgeProvider)
        }

        private fun doPartialLayoutWithProviders(
            builder: RiderGraphBuilder,
            nodeProvider: DataProvider,
            edgeProvider: DataProvider
        ) {
            val gm = GraphManager.getGraphManager()
            val glc = gm.createGroupLayoutConfigurator(builder.graph)
            glc.prepareAll()

            // The partial layouter reads these keys during doPartialLayout, so they must be
            // attached first.
            builder.graph.addDataProvider(PartialLayouter.PARTIAL_NODES_DPKEY, nodeProvider)
            builder.graph.addDataProvider(PartialLayouter.PARTIAL_EDGES_DPKEY, edgeProvider)

            try {
                val layouter = gm.createPartialLayouter()
                // Only the marked edges are rerouted, and they get orthogonal routes.
                layouter.setEdgeRoutingStrategy(PartialLayouter.EDGE_ROUTING_STRATEGY_ORTHOGONAL)
                layouter.doPartialLayout(builder.graph)
            } finally {
                // Removing the providers in finally keeps a later layout from seeing stale
                // markings, even after a failure.
                builder.graph.removeDataProvider(PartialLayouter.PARTIAL_NODES_DPKEY)
                builder.graph.removeDataProvider(PartialLayouter.PARTIAL_EDGES_DPKEY)
                glc.restoreAll()
            }
        }

        private fun createPartialEdgesDataProviders(edges: Set<Edge>): Pair<DataProvider, DataProvider> {
            // No nodes are moved; only the given edges are rerouted
            val nodeProvider = object : DataProvider {
                override fun get(dataHolder: Any?): Any? = null
                override fun getInt(dataHolder: Any?): Int = 0
                override fun getDouble(dataHolder: Any?): Double = 0.0
                override fun getBool(dataHolder: Any?): Boolean = false
            }
            val edgeProvider = object : DataProvider {
                override fun get(dataHolder: Any?): Any? = null
                override fun getInt(dataHolder: Any?): Int = 0
                override fun getDouble(dataHolder: Any?): Double = 0.0
                // An edge is marked only if it is in the given set. For example, with edges {a,
                // b}, edge c gets false and keeps its route.
                override fun getBool(dataHolder: Any?): Boolean = dataHolder in edges
            }
            return Pair(nodeProvider, edgeProvider)
        }

        fun getSelectedNodes(builder: RiderGraphBuilder): List<DiagramNode<*>> {
            // Maps each selected graph node to its backing object. The cast throws
            // ClassCastException if that object is not a DiagramNode. An empty selection yields an
            // empty list.
            return builder.selectedNodes.map { node -> builder.getNodeObject(node) as DiagramNode<*> }
        }
    }
}
