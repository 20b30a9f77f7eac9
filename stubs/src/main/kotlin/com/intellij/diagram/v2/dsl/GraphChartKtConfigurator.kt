// Stand-in for the host's diagram (v2) configuration DSL and the chart that applies it: the configurator records what a plug-in
// configures for a chart of nodes N and edges E (title, toolbar and right-click actions, drag-and-drop, initial view settings, node,
// edge and group node painters, the element search, tooltips); the chart's side paints nodes and edges with it, lays the nodes out with
// the current layouter and orientation on the diagram framework's graph, collapses the edges of grouped nodes, converts the elements
// chosen in the search, and opens tooltip popups (an HTML pane in a popup, handed to the popup handler).
package com.intellij.diagram.v2.dsl

import com.intellij.diagram.v2.dnd.GraphChartDnDProvider
import com.intellij.diagram.v2.elements.GraphChartCollapsedEdge
import com.intellij.diagram.v2.layout.GraphChartLayoutOrientation
import com.intellij.diagram.v2.layout.GraphChartLayoutService
import com.intellij.diagram.v2.painting.GraphChartEdgeStyle
import com.intellij.diagram.v2.painting.GraphChartGroupNodeStyle
import com.intellij.diagram.v2.painting.GraphChartPainterService.LabelWithIconNodeStyleProvider
import com.intellij.diagram.v2.painting.GraphChartPainterService.LabelWithIconNodeStyleProvider.LabelWithIcon
import com.intellij.ide.util.gotoByName.ChooseByNameModel
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.graph.base.Graph
import com.intellij.openapi.graph.layout.Layouter
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.ui.ExtendableHTMLViewFactory
import com.intellij.util.ui.HTMLEditorKitBuilder
import java.awt.geom.Point2D
import javax.swing.JEditorPane

class GraphChartKtConfigurator<N, E>(private val project: Project) {
  var title: String? = null
    private set
  val toolbarActions: MutableList<AnAction> = ArrayList()
  val actionsForNodeRightClick: MutableList<AnAction> = ArrayList()
  var dndProvider: GraphChartDnDProvider? = null
    private set
  val viewSettings: ViewSettings = ViewSettings()
  val elementSearch: ElementSearch = ElementSearch()
  private var nodeStyleProvider: LabelWithIconNodeStyleProvider<N>? = null
  private var edgeStyleProvider: ((Project, E) -> GraphChartEdgeStyle)? = null
  private var groupNodeStyleProvider: ((Project, Any) -> GraphChartGroupNodeStyle)? = null
  private val tooltips = Tooltips()

  fun setChartTitle(title: String) { this.title = title }

  fun setDnDProvider(provider: GraphChartDnDProvider) { dndProvider = provider }

  class ViewSettings {
    var collapseEdgesOnGrouping: Boolean = false
    var mergeEdgeBySources: Boolean = false
    var mergeEdgeByTargets: Boolean = false
    var layouter: Layouter = GraphChartLayoutService.getInstance().hierarchicLayouter
      private set
    var currentLayoutOrientation: GraphChartLayoutOrientation = GraphChartLayoutOrientation.TOP_TO_BOTTOM

    fun setCurrentLayouter(layouter: Layouter) { this.layouter = layouter }
  }

  fun initialViewSettings(init: ViewSettings.() -> Unit) = viewSettings.init()

  inner class NodePainters {
    fun labelWithIconNodePainter(provider: LabelWithIconNodeStyleProvider<N>) { nodeStyleProvider = provider }
  }

  fun nodePainter(init: NodePainters.() -> Unit) = NodePainters().init()

  inner class EdgePainters {
    fun defaultEdgePainter(painter: (Project, E) -> GraphChartEdgeStyle) { edgeStyleProvider = painter }
  }

  fun edgePainter(init: EdgePainters.() -> Unit) = EdgePainters().init()

  inner class GroupNodePainters {
    /** Paints a group node; the chart hands the group's key. */
    fun defaultGroupNodePainter(painter: (Project, Any) -> GraphChartGroupNodeStyle) { groupNodeStyleProvider = painter }
  }

  fun groupNodePainter(init: GroupNodePainters.() -> Unit) = GroupNodePainters().init()

  inner class ElementSearch {
    var customChooseByNameModel: ChooseByNameModel? = null
    internal var converter: ((Collection<Any>) -> List<N>)? = null

    /** Turns the elements chosen in the search into the chart's nodes to add. */
    fun contentModelEntityConverter(converter: (Collection<Any>) -> List<N>) { this.converter = converter }
  }

  fun newElementSearchProvider(init: ElementSearch.() -> Unit) = elementSearch.init()

  inner class Tooltips {
    internal var nodeHtml: ((Project, N) -> HtmlChunk)? = null
    internal var edgeHtml: ((Project, GraphChartCollapsedEdge<E>) -> HtmlChunk)? = null
    internal var nodeHandler: ((Project, N, JBPopup) -> Unit)? = null
    internal var edgeHandler: ((Project, GraphChartCollapsedEdge<E>, JBPopup) -> Unit)? = null

    /** The HTML a node's popup opens with. */
    fun htmlBasedNodePopup(html: (Project, N) -> HtmlChunk) { nodeHtml = html }
    fun htmlBasedEdgePopup(html: (Project, GraphChartCollapsedEdge<E>) -> HtmlChunk) { edgeHtml = html }
    /** Called with each node popup once it is open. */
    fun nodePopupHandler(handler: (Project, N, JBPopup) -> Unit) { nodeHandler = handler }
    fun edgePopupHandler(handler: (Project, GraphChartCollapsedEdge<E>, JBPopup) -> Unit) { edgeHandler = handler }
  }

  fun tooltipProvider(init: Tooltips.() -> Unit) = tooltips.init()

  // The chart's side

  fun nodeStyle(node: N): LabelWithIcon = checkNotNull(nodeStyleProvider) { "no node painter" }.getStyle(project, node)

  fun edgeStyle(edge: E): GraphChartEdgeStyle = checkNotNull(edgeStyleProvider) { "no edge painter" }(project, edge)

  fun groupNodeStyle(group: Any): GraphChartGroupNodeStyle = checkNotNull(groupNodeStyleProvider) { "no group node painter" }(project, group)

  /** Lays [nodes] out with the current layouter, layers stacked in the current orientation; the top-left corner of each node. */
  fun layout(nodes: List<N>, edges: List<E>, ends: (E) -> Pair<N, N>): Map<N, Point2D> {
    val graph = Graph()
    val graphNodes = nodes.associateWith { graph.createNode() }
    for (edge in edges) ends(edge).let { (source, target) -> graph.createEdge(graphNodes.getValue(source), graphNodes.getValue(target)) }
    check(viewSettings.layouter.canLayout(graph)) { "${viewSettings.layouter.javaClass.simpleName} cannot lay out this chart" }
    viewSettings.layouter.doLayout(graph)
    val bottom = graphNodes.values.maxOfOrNull { it.y + it.height } ?: 0.0
    return graphNodes.mapValues { (_, node) ->
      val y = if (viewSettings.currentLayoutOrientation == GraphChartLayoutOrientation.BOTTOM_TO_TOP) bottom - node.height - node.y else node.y
      Point2D.Double(node.x, y)
    }
  }

  /**
   * The edges as the chart draws them when each node lies in the collapsed group [groupOf] gives (null: in none): with edges
   * collapsed on grouping, the edges between the same two ends are one (merged by their source end alone or their target end alone
   * when the settings say so); else each edge stands alone.
   */
  fun collapseEdges(edges: List<E>, ends: (E) -> Pair<N, N>, groupOf: (N) -> Any?): List<GraphChartCollapsedEdge<E>> {
    if (!viewSettings.collapseEdgesOnGrouping) return edges.map { GraphChartCollapsedEdge(listOf(it)) }
    return edges.groupBy { edge ->
      val (source, target) = ends(edge).let { (s, t) -> (groupOf(s) ?: s) to (groupOf(t) ?: t) }
      when {
        viewSettings.mergeEdgeBySources -> listOf(source)
        viewSettings.mergeEdgeByTargets -> listOf(null, target)
        else -> listOf(source, target)
      }
    }.values.map { GraphChartCollapsedEdge(it) }
  }

  /** The nodes the search's converter gives for the elements chosen. */
  fun convertChosenElements(chosen: Collection<Any>): List<N> = checkNotNull(elementSearch.converter) { "no element search" }(chosen)

  /** Opens the tooltip popup of [node] and hands it to the popup handler, on the event dispatch thread. */
  fun showNodePopup(node: N): JBPopup =
    showPopup(checkNotNull(tooltips.nodeHtml) { "no node tooltip" }(project, node)) { tooltips.nodeHandler?.invoke(project, node, it) }

  fun showEdgePopup(edge: GraphChartCollapsedEdge<E>): JBPopup =
    showPopup(checkNotNull(tooltips.edgeHtml) { "no edge tooltip" }(project, edge)) { tooltips.edgeHandler?.invoke(project, edge, it) }

  private fun showPopup(html: HtmlChunk, handler: (JBPopup) -> Unit): JBPopup {
    lateinit var popup: JBPopup
    ApplicationManager.getApplication().invokeAndWait {
      val pane = JEditorPane()
      pane.isEditable = false
      pane.editorKit = HTMLEditorKitBuilder().withViewFactoryExtensions(ExtendableHTMLViewFactory.Extensions.icons(html)).build()
      pane.text = html.toString()
      popup = AbstractPopup(pane)
      handler(popup)
    }
    return popup
  }
}
