// Stand-in for the host's diagram (v2) layout orientation: the direction in which a layered layout stacks its layers.
package com.intellij.diagram.v2.layout

enum class GraphChartLayoutOrientation { TOP_TO_BOTTOM, BOTTOM_TO_TOP }
