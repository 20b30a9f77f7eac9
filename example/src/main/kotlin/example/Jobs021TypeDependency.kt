/*
 * Builds a type dependency diagram from command-line edge specs, stands in for the backend on the
 * project's diagram host model, configures a graph chart with `typeDependencyDiagramConfigurator`,
 * then prints what the chart shows and drives its popups, links, search and actions.
 * `typeDependencies` parses the arguments into the model and the per-edge member lists.
 * `playBackend` installs the host model's handlers before the chart is configured, so the chart's
 * calls find them. One `LifetimeDefinition` holds the backend subscriptions and the chart's
 * coroutines. `awaitCoroutines` waits on it before each popup is read, and `typeDiagram`
 * terminates it at the end.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import com.intellij.diagram.v2.GraphChartDataKeys
import com.intellij.diagram.v2.dsl.GraphChartKtConfigurator
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.ui.popup.AbstractPopup
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdDiagramClrNode
import com.jetbrains.rd.ide.model.RdDiagramClrNodeKind
import com.jetbrains.rd.ide.model.RdDiagramDependencyEdge
import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rd.ide.model.RdDiagramEdgeInfo
import com.jetbrains.rd.ide.model.RdDiagramNodeInfo
import com.jetbrains.rd.ide.model.RdDiagramNodeUsagesInfo
import com.jetbrains.rd.ide.model.RdDiagramTypeRef
import com.jetbrains.rd.ide.model.RdTypeDependencyDiagramModel
import com.jetbrains.rd.ide.model.SearchItemData
import com.jetbrains.rd.ide.model.diagramHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.rdclient.gotoType.ProtocolNavigationItem
import com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.typeDependencyDiagramConfigurator
import com.jetbrains.rider.model.RdProjectFileDocumentId
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import java.awt.Color
import javax.swing.JEditorPane
import javax.swing.SwingUtilities
import javax.swing.event.HyperlinkEvent
import javax.swing.text.html.HTML
import javax.swing.text.html.HTMLDocument

/**
 * Maps each job name accepted on the command line to the function that runs it.
 */
internal val jobs021TypeDependency: Map<String, (List<String>) -> Unit> = mapOf(
  "type-diagram" to ::typeDiagram,
)

/** An edge of the diagram as given, `Source->Target:Type[:weight[:member,…]]`, with the members of its source it goes through. */
private class TypeDependency(val edge: RdDiagramDependencyEdge, val members: List<String>)

/**
 * The backend's part: a type dependency diagram opened for the type [fqn], of the edges given (types written with their namespace,
 * `Type=Kind` giving a type's kind; a class unless given). A type's module is its namespace.
 */
private fun typeDependencies(fqn: String, args: List<String>): Pair<RdTypeDependencyDiagramModel, List<TypeDependency>> {
  // An argument is a kind spec only when it has '=' and no "->": `Ns.Foo=Kind` sets a kind, while
  // `Ns.A->Ns.B:Type` is an edge.
  val (kindSpecs, edgeSpecs) = args.partition { '=' in it && "->" !in it }
  // `valueOf` throws when the kind is not an enum constant, and a type given twice keeps its last
  // kind. A kind for a type that no edge or the fqn names creates no node.
  val kinds = kindSpecs.associate { it.substringBefore('=') to RdDiagramClrNodeKind.valueOf(it.substringAfter('=')) }
  val nodes = LinkedHashMap<String, RdDiagramClrNode>()
  // `getOrPut` makes one node per full name, and the `LinkedHashMap` keeps first-seen order.
  // Because the fqn is added first, `model.nodes.first()` is the diagram's own type.
  fun node(clrFullName: String) = nodes.getOrPut(clrFullName) {
    val kind = kinds[clrFullName] ?: RdDiagramClrNodeKind.Class
    // For "Ns.Sub.Foo" the name is "Foo" and the module is "Ns.Sub"; a name with no dot gets
    // module "".
    RdDiagramClrNode(clrFullName, clrFullName.substringAfterLast('.'), clrFullName.substringBeforeLast('.', ""), kind, IconModel(kind.name))
  }
  // Adds the diagram's type first, before any edge adds its ends.
  node(fqn)
  val dependencies = edgeSpecs.map { spec ->
    val parts = spec.split(':')
    // For "Ns.A->Ns.B:Type:3:M1,M2" the parts are ends, type, weight 3 and members [M1, M2]. A ':'
    // inside a member makes more than four parts and fails the check.
    val ends = parts[0].split("->")
    // The check runs before `node` is called, so a malformed spec adds no nodes.
    require(ends.size == 2 && parts.size in 2..4) { "edge '$spec' is not Source->Target:Type[:weight[:member,…]]" }
    // The weight defaults to 1, and a non-numeric weight throws `NumberFormatException`. An
    // unknown dependency type throws from `valueOf`.
    val edge = RdDiagramDependencyEdge(node(ends[0]), node(ends[1]), RdDiagramDependencyType.valueOf(parts[1]), parts.getOrNull(2)?.toInt() ?: 1)
    TypeDependency(edge, parts.getOrNull(3)?.split(',').orEmpty())
  }
  // The model carries only the edges, while the returned list keeps each edge's members for
  // `playBackend`.
  return RdTypeDependencyDiagramModel(fqn, nodes.values.toList(), dependencies.map { it.edge }) to dependencies
}

/** The backend answers the diagram's calls from the diagram's edges, and prints each request it is sent. */
private fun playBackend(project: Project, lifetime: Lifetime, dependencies: List<TypeDependency>) {
  // Assigning the handler properties replaces any handlers set before on this model.
  val model = project.solution.diagramHostModel
  fun ref(node: RdDiagramClrNode) = RdDiagramTypeRef(node.clrFullName, node.moduleId)
  // The lookup covers only edge ends, so a name that is no edge's source or target makes `first`
  // throw.
  fun node(clrFullName: String) = dependencies.flatMap { listOf(it.edge.source, it.edge.target) }.first { it.clrFullName == clrFullName }
  // A node's members are the distinct members of every edge it is the source of. Its module id is
  // passed in both module positions.
  model.getNodeInfo = { request ->
    val node = node(request.clrFullName)
    val members = dependencies.filter { it.edge.source == node }.flatMap { it.members }.distinct()
    RdDiagramNodeInfo(node.clrFullName, node.moduleId, node.moduleId, node.kind, node.icon, members)
  }
  // With A->C weight 2, B->C weight 3 and another A->C edge of weight 1, the usages are 6 from 2
  // distinct sources.
  model.getNodeUsagesInfo = { request ->
    val incoming = dependencies.map { it.edge }.filter { it.target.clrFullName == request.clrFullName }
    RdDiagramNodeUsagesInfo(incoming.sumOf { it.weight }, incoming.map { it.source }.distinct().size)
  }
  // An edge is matched on source, target and dependency type together; `first` throws when none
  // matches.
  model.getEdgeInfo = { request ->
    val found = dependencies.first { it.edge.source.clrFullName == request.sourceClrFullName && it.edge.target.clrFullName == request.targetClrFullName && it.edge.dependencyType == request.dependencyType }
    RdDiagramEdgeInfo(ref(found.edge.source), ref(found.edge.target), found.edge.dependencyType, found.members)
  }
  // Each subscription lasts until `lifetime` is terminated at the end of `typeDiagram`.
  model.addTypes.advise(lifetime) { println("backend: add the types of project model elements ${it.projectModelElementIds} to ${it.fqn}") }
  model.addReferencedTypes.advise(lifetime) { println("backend: add the types ${it.clrFullName} references to ${it.fqn}") }
  // `listOfNotNull` drops the fields the request leaves unset, so a grouping-only change prints
  // just "grouping …".
  model.changeView.advise(lifetime) { request ->
    val change = listOfNotNull(request.grouping?.let { "grouping $it" }, request.showTransitive?.let { "transitive dependencies shown $it" },
                               request.dependencyType?.let { "$it dependencies shown ${request.show}" })
    println("backend: in ${request.fqn}: " + change.joinToString())
  }
  model.goToDeclaration.advise(lifetime) { println("backend: go to ${it.clrFullName}${it.typeMemberName?.let { m -> ".$m" } ?: ""} in ${it.moduleId}") }
  model.findUsages.advise(lifetime) { println("backend: find usages of ${it.clrFullName} in ${it.moduleId}") }
  model.findReferences.advise(lifetime) { println("backend: find references of ${it.clrFullName} in ${it.moduleId}") }
}

/**
 * Masks off the alpha byte and prints six uppercase hex digits; for example, opaque red gives
 * "#FF0000".
 */
private fun Color.hex() = "#%06X".format(rgb and 0xFFFFFF)

/** The coroutines started on [lifetime] have all ended (those they start included). */
private fun awaitCoroutines(lifetime: Lifetime) = runBlocking {
  // Joins a snapshot of the scope's children and repeats, since joined coroutines may have started
  // new ones. It returns only once no child is left.
  while (true) lifetime.coroutineScope.coroutineContext.job.children.toList().ifEmpty { return@runBlocking }.joinAll()
}

/**
 * Reads the first child of the popup's `MyContentPanel`. Content of any other shape throws
 * `ClassCastException`.
 */
private fun JBPopup.pane() = (content as AbstractPopup.MyContentPanel).getComponent(0) as JEditorPane

/** The popup's text as it shows it, one line a block, and the targets of its links. */
private fun JBPopup.shown(): Pair<String, List<String>> {
  val document = pane().document as HTMLDocument
  // Joins the trimmed, non-blank lines of the rendered text with " | ".
  val text = document.getText(0, document.length).lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" | ")
  val links = ArrayList<String>()
  val iterator = document.getIterator(HTML.Tag.A)
  // Walks every `A` tag in document order and collects its href. An anchor without an href would
  // fail the cast.
  while (iterator.isValid) { links += iterator.attributes.getAttribute(HTML.Attribute.HREF) as String; iterator.next() }
  return text to links
}

/** The host performs [action] from the chart, with the project and the nodes it was invoked on as the data context. */
private fun perform(action: AnAction, project: Project, nodes: List<Any> = emptyList()) {
  // Only the project and the selected nodes are answered; every other key gives null.
  val context = object : DataContext {
    override fun getData(dataId: String): Any? = when (dataId) {
      CommonDataKeys.PROJECT.name -> project
      GraphChartDataKeys.SELECTED_NODES.name -> nodes
      else -> null
    }
  }
  action.actionPerformed(AnActionEvent(context, "GraphChartToolbar"))
}

private fun describe(action: AnAction, project: Project): String {
  // This context returns the project for every key. `isSelected` and `getChildren` see it, and
  // groups are described recursively.
  val event = AnActionEvent(object : DataContext { override fun getData(dataId: String): Any? = project }, "GraphChartToolbar")
  return when (action) {
    is ActionGroup -> "${action.templateText} [" + action.getChildren(event).joinToString(", ") { describe(it, project) } + "]"
    is ToggleAction -> "${action.templateText} (${if (action.isSelected(event)) "on" else "off"})"
    else -> action.toString()
  }
}

/**
 * 021_architecture: the type dependency diagram of the edges given, configured by `typeDependencyDiagramConfigurator` as the host
 * configures a chart (a large one with `--large`), then shown: what it configured, the nodes and edges painted and laid out, the tooltips (a link clicked), the
 * search's chosen elements, and the toolbar and right-click actions performed.
 */
private fun typeDiagram(args: List<String>) {
  // `--large` is recognised only as the first argument.
  val large = args.firstOrNull() == "--large"
  val input = if (large) args.drop(1) else args
  require(input.size >= 2) { "give [--large] the diagram's type, then its edges as Source->Target:Type[:weight[:member,…]] (and Type=Kind)" }
  val (model, dependencies) = typeDependencies(input[0], input.drop(1))
  val project = openProject()
  val lifetime = LifetimeDefinition()
  // Runs before the configurator so the backend handlers exist when the chart calls them.
  playBackend(project, lifetime, dependencies)
  val chart = GraphChartKtConfigurator<RdDiagramClrNode, RdDiagramDependencyEdge>(project)
  chart.typeDependencyDiagramConfigurator(model, project, lifetime, isDiagramLarge = large)

  println("chart: ${chart.title}")
  println("toolbar: " + chart.toolbarActions.joinToString(" | ") { describe(it, project) })
  println("node right click: " + chart.actionsForNodeRightClick.joinToString { describe(it, project) })
  with(chart.viewSettings) {
    println("view: collapse edges on grouping $collapseEdgesOnGrouping, merge by sources $mergeEdgeBySources, merge by targets $mergeEdgeByTargets, " +
            "layouter ${layouter.javaClass.simpleName}, $currentLayoutOrientation")
  }
  println("search: ${chart.elementSearch.customChooseByNameModel?.javaClass?.simpleName}, drag and drop: ${chart.dndProvider?.javaClass?.simpleName}")
  val ends = { edge: RdDiagramDependencyEdge -> edge.source to edge.target }
  // `getValue` below throws for any node the layout left without a position.
  val positions = chart.layout(model.nodes, model.edges, ends)
  for (node in model.nodes) {
    val style = chart.nodeStyle(node)
    val at = positions.getValue(node)
    println("node ${style.label}: icon ${style.icon}, background ${style.backgroundColor?.hex()}, at (${at.x.toInt()}, ${at.y.toInt()})")
  }
  for (edge in model.edges) {
    val style = chart.edgeStyle(edge)
    println("edge ${edge.source.name}->${edge.target.name} ${edge.dependencyType}: ${style.lineColorKey} ${style.lineColorKey?.defaultColor?.hex()}, ${style.lineType}, arrow ${style.targetArrow?.type}, width ${style.lineWidth}")
  }
  // Groups the edges by the module ids of their ends, which are namespaces here.
  val byModule = chart.collapseEdges(model.edges, ends) { it.moduleId }
  println("group node: fill ${chart.groupNodeStyle(model.nodes.first().moduleId).fillColor?.hex()}")

  // This is the diagram's own type, because it was the first node added.
  val root = model.nodes.first()
  val popup = chart.showNodePopup(root)
  // Read before waiting, so this shows the popup as it is before the backend's answers arrive.
  println("node tooltip of ${root.name} at first: ${popup.shown().first}")
  awaitCoroutines(lifetime)
  val (text, links) = popup.shown()
  println("node tooltip of ${root.name}: $text")
  println("  links: " + links.joinToString(" "))
  for (edge in byModule) {
    val edgePopup = chart.showEdgePopup(edge)
    awaitCoroutines(lifetime)
    println("edge tooltip (grouped by module)${if (edge.isCollapsed) ", collapsed" else ""}: ${edgePopup.shown().first}")
  }

  val pane = popup.pane()
  // Fired through `invokeAndWait` so the Swing handlers run on the event thread before
  // `isDisposed` is read. `links.first()` throws when the tooltip has no links.
  SwingUtilities.invokeAndWait { pane.fireHyperlinkUpdate(HyperlinkEvent(pane, HyperlinkEvent.EventType.ENTERED, null, links.first())) }
  println("link hovered: popup closed ${popup.isDisposed}")
  // Clicks at most two links: the first type-member link, then the last link. When they are the
  // same link, it is clicked twice.
  for (link in listOfNotNull(links.firstOrNull { "//gototypemember" in it }, links.last())) {
    SwingUtilities.invokeAndWait { pane.fireHyperlinkUpdate(HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, link)) }
    println("link clicked: popup closed ${popup.isDisposed}")
  }

  println("search chose a go-to-type item of project model element 101 and one of a file outside the project model, then element 102:")
  // The second item has no project file id, so only element 101 names a project model element.
  chart.convertChosenElements(listOf(ProtocolNavigationItem(SearchItemData(RdProjectFileDocumentId(101))), ProtocolNavigationItem(SearchItemData(null))))
  chart.convertChosenElements(listOf(102))
  // Waits so any requests the conversions send are printed before the actions run.
  awaitCoroutines(lifetime)

  val groups = chart.toolbarActions.filterIsInstance<ActionGroup>().first()
  // Throws when no toggle's text contains "Usages".
  val usages = chart.toolbarActions.filterIsInstance<ToggleAction>().first { "Usages" in it.templateText.orEmpty() }
  // Takes the group's third child (got with a null event), the usages toggle, and the second
  // toolbar action, in that order.
  for (action in listOf(groups.getChildren(null)[2], usages, chart.toolbarActions[1])) {
    println("performed ${action.templateText}:")
    perform(action, project)
  }
  println("performed ${chart.actionsForNodeRightClick.first().templateText} on ${root.name}:")
  perform(chart.actionsForNodeRightClick.first(), project, listOf(root))
  // Printed again so the toggle states after the performed actions can be compared with the first
  // listing.
  println("toolbar: " + chart.toolbarActions.joinToString(" | ") { describe(it, project) })
  // Ends the backend subscriptions and the lifetime's coroutine scope.
  lifetime.terminate()
}
