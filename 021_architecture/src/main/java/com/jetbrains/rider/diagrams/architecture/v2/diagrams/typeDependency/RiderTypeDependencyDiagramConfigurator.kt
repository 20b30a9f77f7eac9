/*
 * Sets up the type dependency diagram for one backend model: its toolbar and right-click actions,
 * drag and drop, initial layout, and node, edge and group-node styles. Elements picked in the
 * search are turned into project model element ids and passed to DiagramHost on the UI thread,
 * which adds them to the diagram. Tooltips first show a loading placeholder. A coroutine then
 * fetches details from DiagramHost and rewrites the popup HTML on the EDT. Links inside those
 * popups go to handleHyperlinkEvent, which closes the popup and, by URI authority, opens a
 * declaration or starts a usages or references search.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency

import com.intellij.diagram.v2.dsl.GraphChartEdgeStyleKtBuilderFactory
import com.intellij.diagram.v2.dsl.GraphChartGroupNodeStyleKtBuilderFactory
import com.intellij.diagram.v2.dsl.GraphChartKtConfigurator
import com.intellij.diagram.v2.elements.GraphChartCollapsedEdge
import com.intellij.diagram.v2.layout.GraphChartLayoutOrientation
import com.intellij.diagram.v2.layout.GraphChartLayoutService
import com.intellij.diagram.v2.painting.GraphChartPainterService.LabelWithIconNodeStyleProvider.LabelWithIcon
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.popup.AbstractPopup
import com.intellij.uml.v2.actions.GraphChartSeparator
import com.intellij.util.getQueryParameters
import com.intellij.util.ui.ExtendableHTMLViewFactory
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.jetbrains.rd.ide.model.RdDiagramClrNode
import com.jetbrains.rd.ide.model.RdDiagramDependencyEdge
import com.jetbrains.rd.ide.model.RdTypeDependencyDiagramModel
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdclient.gotoType.ProtocolNavigationItem
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle
import com.jetbrains.rider.diagrams.architecture.v2.DiagramHost
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.RiderAddAllReferencedTypesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.RiderShowTransitiveDependenciesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.groups.GroupsRadioAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies.ShowAggregationDependenciesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies.ShowInheritanceDependenciesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies.ShowInjectionDependenciesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies.ShowReturnTypeDependenciesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies.ShowUsagesDependenciesAction
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.RiderTooltipHtmlGenerator
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.RiderTypeDependencyDiagramColors
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.getEdgeArrowType
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.getEdgeColor
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.getEdgeLineType
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.getNodeBackgroundColor
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.urlDecode
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.urlEncode
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.utils.weightToWidth
import com.jetbrains.rider.model.RdProjectFileDocumentId

import java.net.URI

import javax.swing.JEditorPane
import javax.swing.event.HyperlinkEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every popup coroutine and UI launch is started in lifetime. isDiagramLarge only selects the
 * initial index passed to the grouping action.
 */
fun GraphChartKtConfigurator<RdDiagramClrNode, RdDiagramDependencyEdge>.typeDependencyDiagramConfigurator(
  model: RdTypeDependencyDiagramModel,
  project: Project,
  lifetime: Lifetime,
  isDiagramLarge: Boolean,
) {
    setChartTitle(model.fqn)

    // The index is 1 for a large diagram and 0 otherwise; the grouping each index means is decided
    // inside GroupsRadioAction.
    toolbarActions.add(GroupsRadioAction(model.fqn, if (isDiagramLarge) 1 else 0))
    toolbarActions.add(RiderShowTransitiveDependenciesAction(model.fqn))
    toolbarActions.add(GraphChartSeparator())
    toolbarActions.add(ShowAggregationDependenciesAction(model.fqn))
    toolbarActions.add(ShowUsagesDependenciesAction(model.fqn))
    toolbarActions.add(ShowInheritanceDependenciesAction(model.fqn))
    toolbarActions.add(ShowReturnTypeDependenciesAction(model.fqn))
    toolbarActions.add(ShowInjectionDependenciesAction(model.fqn))

    actionsForNodeRightClick.add(RiderAddAllReferencedTypesAction(model.fqn))

    setDnDProvider(RiderDiagramDnDProvider())

    // Edges collapse when nodes are grouped, but are not merged by shared source or target. The
    // hierarchic layout runs bottom to top.
    initialViewSettings {
        collapseEdgesOnGrouping = true
        mergeEdgeBySources = false
        mergeEdgeByTargets = false
        setCurrentLayouter(GraphChartLayoutService.getInstance().hierarchicLayouter)
        currentLayoutOrientation = GraphChartLayoutOrientation.BOTTOM_TO_TOP
    }

    nodePainter {
        labelWithIconNodePainter { _, node ->
            LabelWithIcon(
              fromModel(node.icon),
              node.name,
              getNodeBackgroundColor(node)
            )
        }
    }

    edgePainter {
        defaultEdgePainter { _, edge ->
            GraphChartEdgeStyleKtBuilderFactory.getInstance().edgeStyle {
                // Colour depends only on the dependency type, while line type and arrow are
                // derived from the whole edge.
                lineColorKey = getEdgeColor(edge.dependencyType)
                lineType = getEdgeLineType(edge)
                targetArrow = arrow(getEdgeArrowType(edge))
                // A heavier edge weight is drawn as a wider line through weightToWidth.
                lineWidth = weightToWidth(edge.weight)
            }
        }
    }

    groupNodePainter {
      defaultGroupNodePainter { _, _ ->
          GraphChartGroupNodeStyleKtBuilderFactory.getInstance().groupNodeStyle {
              // Every group node gets the same fill colour, whatever its contents.
              fillColor = RiderTypeDependencyDiagramColors.NodeColors.GROUP_NODE
          }
      }
    }

    newElementSearchProvider {
        customChooseByNameModel = RiderTypeDependencyDiagramChooseByNameModel(project)
        // Chosen elements arrive either as navigation items or as project model element ids
        contentModelEntityConverter {
            // The whole chosen collection is read by the type of its first element, and the cast
            // below relies on that.
            when (it.first()) {
                is ProtocolNavigationItem -> {
                    val navigationItems = it as Iterable<ProtocolNavigationItem>
                    // Items whose fileId is not an RdProjectFileDocumentId, or whose element id is
                    // null, are dropped.
                    val elementsIds = navigationItems.mapNotNull { item ->
                        (item.searchItemData.fileId as? RdProjectFileDocumentId)?.projectModelElementId
                    }

                    // addTypeToDiagram is called on the UI thread within lifetime, so the
                    // converter returns before the types are added.
                    lifetime.launchOnUi {
                        DiagramHost.getInstance(project).addTypeToDiagram(model.fqn, elementsIds)
                    }
                }
                is Int -> {
                    lifetime.launchOnUi {
                        DiagramHost.getInstance(project).addTypeToDiagram(model.fqn, it as List<Int>)
                    }
                }
            }
            // Returns no entities, so the chart adds nothing itself; new nodes arrive only through
            // DiagramHost.
            emptyList()
        }
    }

    tooltipProvider {
        // Node and edge popups open with loading text; the handlers below replace it once data is
        // fetched.
        htmlBasedNodePopup { _, _ ->
            HtmlChunk.text(RiderDiagramBundle.message("popup.loading"))
        }
        htmlBasedEdgePopup { _, _ ->
            HtmlChunk.text(RiderDiagramBundle.message("popup.loading"))
        }
        nodePopupHandler { _, clrNode, popup ->
            lifetime.launch {
                // The HTML pane is taken as the first child of the popup's content panel. The link
                // listener is attached before any content loads.
                val contentComponent: JEditorPane = (popup.content as AbstractPopup.MyContentPanel).getComponent(0) as JEditorPane
                contentComponent.addHyperlinkListener { e -> handleHyperlinkEvent(e, popup, project) }

                // Content is filled in two steps: basic node info is shown first, then redrawn
                // with usages once that second, separate request returns.
                val nodeInfo = DiagramHost.getInstance(project).getNodeInfo(model.fqn, clrNode.clrFullName)
                updatePopup(popup, contentComponent, RiderTooltipHtmlGenerator.generateNodeTooltipHtml(nodeInfo))

                val nodeUsagesInfo = DiagramHost.getInstance(project).getNodeUsagesInfo(model.fqn, clrNode.clrFullName)
                updatePopup(popup, contentComponent, RiderTooltipHtmlGenerator.generateNodeTooltipHtml(nodeInfo, nodeUsagesInfo))
            }
        }
        edgePopupHandler { _, collapsedEdge, popup ->
            lifetime.launch {
                // A single edge is looked up in DiagramHost by source, target and dependency type.
                // A collapsed edge is rendered from the collapsed edge itself, with no DiagramHost
                // request.
                val usagesContent = when (collapsedEdge.isCollapsed) {
                    false -> {
                        val edge = collapsedEdge.single
                        val edgeInfo = DiagramHost.getInstance(project)
                          .getEdgeInfo(model.fqn, edge.source.clrFullName, edge.target.clrFullName, edge.dependencyType)
                        RiderTooltipHtmlGenerator.generateEdgeTooltipHtml(edgeInfo)
                    }
                    else -> {
                        RiderTooltipHtmlGenerator.generateCollapsedEdgeTooltipHtml(collapsedEdge as GraphChartCollapsedEdge<RdDiagramDependencyEdge>)
                    }
                }
                // The Swing pane and popup are changed on the EDT, because the fetch above may run
                // elsewhere.
                withContext(Dispatchers.EDT) {
                    val contentComponent: JEditorPane = (popup.content as AbstractPopup.MyContentPanel).getComponent(0) as JEditorPane
                    // The kit is rebuilt with an icon extension from the same chunk, so icons in
                    // the HTML can be drawn.
                    contentComponent.editorKit = HTMLEditorKitBuilder()
                      .withViewFactoryExtensions(ExtendableHTMLViewFactory.Extensions.icons(usagesContent)).build()
                    contentComponent.text = usagesContent.toString()
                    // Unlike the node handler, the listener is added here, after the content is
                    // set.
                    contentComponent.addHyperlinkListener { e -> handleHyperlinkEvent(e, popup, project) }
                    // Here the popup takes the full preferred size; only updatePopup caps the
                    // width.
                    popup.setSize(contentComponent.preferredSize)
                    popup.moveToFitScreen()
                }
            }
        }
    }
}

/**
 * Replaces the popup's HTML on the EDT, then resizes and repositions the popup to fit. The node
 * handler calls it once for each of its two content steps.
 */
private suspend fun updatePopup(popup: JBPopup, contentComponent: JEditorPane, usagesContent: HtmlChunk) {
    withContext(Dispatchers.EDT) {
        contentComponent.editorKit = HTMLEditorKitBuilder()
          .withViewFactoryExtensions(ExtendableHTMLViewFactory.Extensions.icons(usagesContent)).build()
        contentComponent.text = usagesContent.toString()
        val preferredSize = contentComponent.preferredSize
        // The width is capped at 450 pixels and the height is kept: a preferred 600 by 200 becomes
        // 450 by 200.
        preferredSize.width = minOf(preferredSize.width, 450)
        popup.setSize(preferredSize)
        // Moving after the resize keeps the grown popup inside the screen bounds.
        popup.moveToFitScreen()
    }
}

private fun handleHyperlinkEvent(e: HyperlinkEvent, popup: JBPopup, project: Project) {
    // Hover enter and exit events are ignored; only clicks act.
    if (e.eventType != HyperlinkEvent.EventType.ACTIVATED) {
        return
    }

    // The popup is closed before acting, for every click, even one with an unknown action.
    popup.cancel()

    // The description is encoded before URI.create so that characters a URI cannot hold still
    // parse. Each parameter is decoded back below.
    val uri = URI.create(urlEncode(e.description))
    val uriAuthority = uri.authority
    val params = uri.getQueryParameters()
    // An authority not listed here does nothing beyond closing the popup.
    when (uriAuthority) {
        "gototypemember" -> {
            // The !! makes a missing parameter throw; all three are needed to reach a member
            // declaration.
            val clrFullName = urlDecode(params["clrfullname"]!!)
            val moduleId = urlDecode(params["moduleid"]!!)
            val typeMemberName = urlDecode(params["typemembername"]!!)

            DiagramHost.getInstance(project).goToDeclaration(clrFullName, moduleId, typeMemberName)
        }

        "goto" -> {
            val clrFullName = urlDecode(params["clrfullname"]!!)
            val moduleId = urlDecode(params["moduleid"]!!)

            // With no member name, navigation goes to the type itself.
            DiagramHost.getInstance(project).goToDeclaration(clrFullName, moduleId)
        }

        "frusages" -> {
            val clrFullName = urlDecode(params["clrfullname"]!!)
            val moduleId = urlDecode(params["moduleid"]!!)

            // The usages search and the references search both take the same two parameters,
            // clrfullname and moduleid.
            DiagramHost.getInstance(project).findAllUsages(clrFullName, moduleId)
        }

        "frreferences" -> {
            val clrFullName = urlDecode(params["clrfullname"]!!)
            val moduleId = urlDecode(params["moduleid"]!!)

            DiagramHost.getInstance(project).findAllReferences(clrFullName, moduleId)
        }
    }
}
