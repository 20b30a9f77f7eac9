// Stand-in for the host's diagram (v2) drag-and-drop provider (nothing is dragged onto a chart here, so the host asks it nothing).
package com.intellij.diagram.v2.dnd

interface GraphChartDnDProvider
