// Stand-in for the host's diagram settings: the layouter the diagram currently uses.
package com.intellij.openapi.graph.settings

import com.intellij.openapi.graph.layout.Layouter
import com.intellij.openapi.graph.services.GraphLayoutService

class GraphSettings {
  var currentLayouter: Layouter = GraphLayoutService.getInstance().hierarchicLayouter
}
