// Stand-in for the host's diagram presentation model: how a diagram is shown, with its settings.
package com.intellij.openapi.graph.builder

import com.intellij.openapi.graph.settings.GraphSettings

open class GraphPresentationModel {
  val settings: GraphSettings = GraphSettings()
}
