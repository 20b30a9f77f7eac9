// Stand-in for the host's diagram (v2) painters: the node painter that draws a node as an icon and a label on a background.
package com.intellij.diagram.v2.painting

import com.intellij.openapi.project.Project
import java.awt.Color
import javax.swing.Icon

object GraphChartPainterService {
  /** Gives each node of a chart the icon, label and background it is drawn with. */
  fun interface LabelWithIconNodeStyleProvider<N> {
    fun getStyle(project: Project, node: N): LabelWithIcon

    data class LabelWithIcon(val icon: Icon?, val label: String, val backgroundColor: Color?)
  }
}
