package com.jetbrains.rider.diagrams.architecture.graph

import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.builder.GraphBuilder
import com.intellij.openapi.graph.builder.GraphPresentationModel

/**
 * The graph builder of an architecture diagram; its node objects are the diagram's nodes.
 */
class RiderGraphBuilder(graph: Graph, presentationModel: GraphPresentationModel) : GraphBuilder<Any, Any>(graph, presentationModel)
