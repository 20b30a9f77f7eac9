package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils

import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.ArrowType
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle.LineType
import com.intellij.openapi.editor.colors.ColorKey
import com.jetbrains.rd.ide.model.RdDiagramClrNode
import com.jetbrains.rd.ide.model.RdDiagramClrNodeKind
import com.jetbrains.rd.ide.model.RdDiagramDependencyEdge
import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.RiderTypeDependencyDiagramColors.EdgeColors
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.RiderTypeDependencyDiagramColors.NodeColors
import java.awt.Color
import java.net.URLDecoder
import kotlin.math.sqrt

fun getNodeBackgroundColor(node: RdDiagramClrNode): Color = when (node.kind) {
    RdDiagramClrNodeKind.Class -> NodeColors.CLASS
    RdDiagramClrNodeKind.Interface -> NodeColors.INTERFACE
    RdDiagramClrNodeKind.Struct -> NodeColors.STRUCT
    RdDiagramClrNodeKind.Enum -> NodeColors.ENUM
    RdDiagramClrNodeKind.Delegate -> NodeColors.DELEGATE
}

fun getEdgeColor(dependencyType: RdDiagramDependencyType): ColorKey = when (dependencyType) {
    RdDiagramDependencyType.Aggregation -> EdgeColors.AGGREGATION
    RdDiagramDependencyType.Usage -> EdgeColors.USAGE
    RdDiagramDependencyType.Inheritance -> EdgeColors.INHERITANCE
    RdDiagramDependencyType.ReturnType -> EdgeColors.RETURN_TYPE
    RdDiagramDependencyType.Injection -> EdgeColors.INJECTION
}

/** Dashed for the implementation of an interface (inheritance from an interface), solid otherwise. */
fun getEdgeLineType(edge: RdDiagramDependencyEdge): LineType =
    if (edge.dependencyType == RdDiagramDependencyType.Inheritance && edge.target.kind == RdDiagramClrNodeKind.Interface) LineType.DASHED
    else LineType.SOLID

/** A hollow triangle at the base type of an inheritance, a plain arrow at the target of any other dependency. */
fun getEdgeArrowType(edge: RdDiagramDependencyEdge): ArrowType =
    if (edge.dependencyType == RdDiagramDependencyType.Inheritance) ArrowType.WHITE_DELTA else ArrowType.STANDARD

/** The line width of an edge: the square root of its weight, from 1 (weight 1 or less) up to 4 (weight 16 or more). */
fun weightToWidth(weight: Int): Float = sqrt(weight.toFloat()).coerceIn(1f, 4f)

/** The characters a URI may hold as they are (letters and digits aside); every other one is percent-encoded. */
private const val URI_CHARACTERS = "-_.!~*'();/?:@&=+$,#%"

/**
 * [text] with each character that a URI may not hold percent-encoded (as UTF-8 bytes), so that URI.create accepts it; '%' is kept,
 * since the values in a link are percent-encoded already, and [urlDecode] gives each back.
 */
fun urlEncode(text: String): String = buildString {
    for (byte in text.toByteArray(Charsets.UTF_8)) {
        val c = (byte.toInt() and 0xFF).toChar()
        if (c < '\u0080' && (c.isLetterOrDigit() || c in URI_CHARACTERS)) append(c) else append('%').append("%02X".format(byte))
    }
}

/** [text] with its percent-encoded characters decoded; a '+' stays a '+' (a nested type's separator in a CLR name). */
fun urlDecode(text: String): String = URLDecoder.decode(text.replace("+", "%2B"), Charsets.UTF_8)
