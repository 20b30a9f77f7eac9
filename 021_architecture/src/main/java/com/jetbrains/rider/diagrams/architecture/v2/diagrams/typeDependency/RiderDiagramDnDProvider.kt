package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency

import com.intellij.diagram.v2.dnd.GraphChartDnDProvider

/** The drag-and-drop provider of the type dependency diagram. */
class RiderDiagramDnDProvider : GraphChartDnDProvider
