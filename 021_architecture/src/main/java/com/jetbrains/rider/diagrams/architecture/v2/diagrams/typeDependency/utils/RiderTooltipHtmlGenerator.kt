package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils

import com.intellij.diagram.v2.elements.GraphChartCollapsedEdge
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.rd.ide.model.RdDiagramDependencyEdge
import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rd.ide.model.RdDiagramEdgeInfo
import com.jetbrains.rd.ide.model.RdDiagramNodeInfo
import com.jetbrains.rd.ide.model.RdDiagramNodeUsagesInfo
import com.jetbrains.rd.ide.model.RdDiagramTypeRef
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle
import java.net.URLEncoder

/**
 * The HTML of the type dependency diagram's tooltips. Their links are `diagram://<command>?<name>=<value>&…`, each value
 * percent-encoded (so a `#`, `&` or `=` in a name stays in it): the popup's hyperlink handler reads the link and decodes each value.
 * Commands: `goto` (a type's declaration), `gototypemember` (a member's), `frusages` and `frreferences` (find usages and references
 * of a type).
 */
object RiderTooltipHtmlGenerator {
    private fun link(command: String, text: String, vararg params: Pair<String, String>): HtmlChunk =
        HtmlChunk.link("diagram://$command?" + params.joinToString("&") { (name, value) ->
            "$name=" + URLEncoder.encode(value, Charsets.UTF_8).replace("+", "%20") }, text)

    private fun typeParams(type: RdDiagramTypeRef) = arrayOf("clrfullname" to type.clrFullName, "moduleid" to type.moduleId)

    private fun memberLinks(type: RdDiagramTypeRef, members: List<String>): Array<HtmlChunk> =
        members.flatMapIndexed { i, member ->
            listOfNotNull(HtmlChunk.text(", ").takeIf { i > 0 }, link("gototypemember", member, *typeParams(type), "typemembername" to member))
        }.toTypedArray()

    private fun dependencyLine(source: RdDiagramTypeRef, target: RdDiagramTypeRef, dependencyType: RdDiagramDependencyType, weight: Int?) =
        HtmlChunk.div().children(
            link("goto", source.clrFullName.substringAfterLast('.'), *typeParams(source)),
            HtmlChunk.text(" → "),
            link("goto", target.clrFullName.substringAfterLast('.'), *typeParams(target)),
            HtmlChunk.text(": ${dependencyType.name}" + (weight?.let { " ×$it" } ?: "")),
        )

    /** The type with its icon, kind and module, its members, its usages (or that they are still searched) and the find links. */
    fun generateNodeTooltipHtml(nodeInfo: RdDiagramNodeInfo, nodeUsagesInfo: RdDiagramNodeUsagesInfo? = null): HtmlChunk {
        val type = RdDiagramTypeRef(nodeInfo.clrFullName, nodeInfo.moduleId)
        val title = listOfNotNull(fromModel(nodeInfo.icon)?.let { HtmlChunk.icon("type", it) }, HtmlChunk.text(" ").takeIf { nodeInfo.icon != null },
                                  HtmlChunk.tag("b").child(link("goto", nodeInfo.clrFullName, *typeParams(type))))
        val usages = nodeUsagesInfo?.let { RiderDiagramBundle.message("tooltip.node.usages", it.usages, it.referencingTypes) }
                     ?: RiderDiagramBundle.message("tooltip.node.usages.loading")
        return HtmlChunk.div().children(
            HtmlChunk.div().children(*title.toTypedArray()),
            HtmlChunk.div().addText(RiderDiagramBundle.message("tooltip.node.kind", nodeInfo.kind.name.lowercase(), nodeInfo.moduleName)),
            if (nodeInfo.members.isEmpty()) HtmlChunk.text("")
            else HtmlChunk.div().addText(RiderDiagramBundle.message("tooltip.node.members") + " ").children(*memberLinks(type, nodeInfo.members)),
            HtmlChunk.div().addText(usages),
            HtmlChunk.div().children(
                link("frusages", RiderDiagramBundle.message("tooltip.find.usages"), *typeParams(type)),
                HtmlChunk.text(" "),
                link("frreferences", RiderDiagramBundle.message("tooltip.find.references"), *typeParams(type)),
            ),
        )
    }

    /** The dependency and the members of its source through which it goes. */
    fun generateEdgeTooltipHtml(edgeInfo: RdDiagramEdgeInfo): HtmlChunk = HtmlChunk.div().children(
        dependencyLine(edgeInfo.source, edgeInfo.target, edgeInfo.dependencyType, null),
        if (edgeInfo.members.isEmpty()) HtmlChunk.text("")
        else HtmlChunk.div().addText(RiderDiagramBundle.message("tooltip.edge.members") + " ").children(*memberLinks(edgeInfo.source, edgeInfo.members)),
    )

    /** The number of dependencies collapsed into the edge, then each with its weight. */
    fun generateCollapsedEdgeTooltipHtml(collapsedEdge: GraphChartCollapsedEdge<RdDiagramDependencyEdge>): HtmlChunk = HtmlChunk.div().children(
        HtmlChunk.div().addText(RiderDiagramBundle.message("tooltip.collapsed.edge", collapsedEdge.edges.size)),
        *collapsedEdge.edges.map { edge ->
            dependencyLine(RdDiagramTypeRef(edge.source.clrFullName, edge.source.moduleId), RdDiagramTypeRef(edge.target.clrFullName, edge.target.moduleId),
                           edge.dependencyType, edge.weight)
        }.toTypedArray(),
    )
}
