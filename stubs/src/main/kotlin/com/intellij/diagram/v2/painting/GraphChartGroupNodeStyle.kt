// Stand-in for the host's diagram (v2) group node style: the colour a group node is filled with.
package com.intellij.diagram.v2.painting

import java.awt.Color

data class GraphChartGroupNodeStyle(val fillColor: Color?)
