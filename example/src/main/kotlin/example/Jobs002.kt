/*
 * Builds a table of command-line jobs that each set up a small graph, hierarchy or node from their
 * string arguments and then drive one part of the graph view and layout library. The parts covered
 * are force layout, edge routing, tree events, context menus, node moves, edge copying, registries
 * and node serialization. Each job parses its own arguments and skips or reports input it cannot
 * use. Where it can, it prints the state before and after the operation, with coordinates
 * formatted by num. The jobs share no state, and the JvmName and JvmMultifileClass annotations
 * merge this file into the same Main class as the other job files.
 */
@file:JvmName("Main")
@file:JvmMultifileClass

package example

import app.graph.Node
import app.graphview.AbstractNodeRealizer
import app.graphview.ClassCache
import app.graphview.ContextMenuHandler
import app.graphview.DecorationRenderer
import app.graphview.EdgeCopier
import app.graphview.EdgePath
import app.graphview.EdgeRouter
import app.graphview.GraphController
import app.graphview.GraphView
import app.graphview.HitTarget
import app.graphview.LabelPolicy
import app.graphview.MovableNode
import app.graphview.NodeMover
import app.graphview.Origin
import app.graphview.PointTest
import app.graphview.PopupDisplay
import app.graphview.Q9
import app.graphview.QP
import app.graphview.Session
import app.graphview.ShapeRenderer
import app.graphview.hierarchy.GroupHierarchy
import app.graphview.hierarchy.RouteCache
import app.hierarchy.tree.HierarchyModel
import app.hierarchy.tree.HierarchyTree
import app.hierarchy.tree.ResizableNode
import app.layout.LayoutGraph
import app.layout.force.CenterSpring
import app.layout.force.ForceModel2
import app.layout.force.GridInfo
import app.layout.force.LayoutContext
import app.layout.force.LayoutOwner
import app.layout.force.LayoutState
import app.layout.force.RectBody
import app.layout.force.ScaledForce
import app.layout.force.SegmentConstraint
import app.layout.force.Updater
import app.layout.force.Vector3
import app.layout.grid.Column
import app.layout.grid.Row
import app.layout.grouping.GroupingKeys
import v.geom.InsetsD
import v.geom.Vec2
import v.layout.grouping.GraphKeys
import v.util.MapAdapter
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Locale
import javax.swing.JPopupMenu
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener

/**
 * Maps each job name to the function that receives that job's argument list.
 */
internal val jobs002: Map<String, (List<String>) -> Unit> = mapOf(
  "force-layout" to ::forceLayout,
  "route-edges" to ::routeEdges,
  "hierarchy-tree" to ::hierarchyTree,
  "context-menu" to ::contextMenu,
  "node-mover" to ::nodeMover,
  "edge-copy" to ::edgeCopy,
  "layout-registry" to ::layoutRegistry,
  "realizer-registry" to ::realizerRegistry,
  "resizable-node" to ::resizableNode,
)

/**
 * Locale.ROOT keeps '.' as the decimal point whatever the default locale is, so for example 12.34
 * prints as "12.3".
 */
private fun num(d: Double) = String.format(Locale.ROOT, "%.1f", d)

/**
 * 002_app: the force steps move the nodes of a graph of the given edges (`a-b`); `group=a,b` puts nodes into a group node.
 * The group stays in place (`moving-group=a,b`: it may move), its members count as scaled; the layouter runs 50 iterations and centers the graph in an 800x500 grid cell.
 */
private fun forceLayout(args: List<String>) {
  val graph = LayoutGraph()
  val names = linkedMapOf<String, Node>()
  // Group arguments are recognised by their prefix, and the loop at 274 later compares each
  // argument with this list by equality.
  val groups = args.filter { it.startsWith("group=") || it.startsWith("moving-group=") }
  // All group arguments feed a single member set, because only one group node exists. toSet keeps
  // first-appearance order and drops duplicates.
  val members = groups.flatMap { it.substringAfter('=').split(",") }.toSet()
  // Filled as members are created, and published as the parent lookup only after every node
  // exists.
  val parents = MapAdapter()
  // Stored under the name "group" so that it is printed with the other nodes. An edge spec that
  // names "group" reuses this node.
  val group = if (members.isEmpty()) null else graph.createNode(300.0, 0.0, 200.0, 160.0).also { names["group"] = it }
  var outside = 0
  var inside = 0
  // getOrPut creates each name once, so the counters advance only on first use. For example, the
  // second member lands at x = 320 + 70 = 390, y = 60, and the third outside node lands at x = 40
  // + 140 = 180, y = 240.
  fun node(name: String): Node = names.getOrPut(name) {
    if (name in members) graph.createNode(320.0 + 70 * inside++, 60.0, 30.0, 30.0).also { parents.set(it, group) }
    else graph.createNode(40.0 + 70 * outside++, 240.0, 30.0, 30.0)
  }
  for (arg in args) {
    // Any group argument creates all members, not just those it lists.
    if (arg in groups) members.forEach(::node)
    else if ('-' in arg) graph.createEdge(node(arg.substringBefore('-')), node(arg.substringAfter('-')))
    else println("skipped $arg: neither a-b nor group=a,b")
  }
  graph.addDataLookup(GroupingKeys.PARENT_KEY, parents)
  val owner = LayoutOwner(graph, 100.0)
  // The group stays fixed unless some group argument uses the moving- prefix.
  group?.let { owner.state.getInfo(it).isFixed = groups.none { g -> g.startsWith("moving-") } }
  members.forEach { owner.state.getInfo(node(it)).isScaled = true }
  with(owner.forces) {
    add(instantiate("app.layout.force.AttractiveForce"))
    add(instantiate("app.layout.force.BreadthFirstForce"))
    add(ScaledForce().apply { scale = 0.5 })
    add(CenterSpring(Vector3(400.0, 200.0, 0.0), 600.0))
    add(instantiate("app.layout.force.CollisionAvoidance"))
    add(SegmentConstraint(Vector3(0.0, 420.0, 0.0), Vector3(800.0, 420.0, 0.0), 40.0))
    add(RectBody(-50.0, -50.0, 600.0, 900.0, 50.0))
    add(instantiate<ForceModel2>("app.layout.force.CircleBody", 0.0, 200.0, 200.0, 100.0, 20.0))
  }
  owner.setCell(GridInfo(Column(0, 0.0, 800.0, 20.0, 20.0), Row(0, 0.0, 500.0, 20.0, 20.0)))
  // Captured as strings before layout, because layout moves the nodes in the graph itself.
  val before = names.mapValues { (_, n) -> "(${num(graph.getCenterX(n))}, ${num(graph.getCenterY(n))})" }
  owner.layout(50)
  for ((name, n) in names) println("$name ${before[name]} -> (${num(graph.getCenterX(n))}, ${num(graph.getCenterY(n))})")
  // A separate state over the graph as it stands after layout, on which applyOffset runs.
  val state = LayoutState(graph, 100.0)
  instantiate<Updater>("app.layout.force.ConnectivityUpdater").applyOffset(LayoutContext(state, 100.0), state)
  for ((name, n) in names) {
    // Gathers the other nodes whose parentInfo is this node's info, and the line below prints them
    // only for fixed nodes.
    val owned = names.filterValues { it != n && state.getInfo(it).parentInfo == state.getInfo(n) }.keys
    if (state.getInfo(n).isFixed && owned.isNotEmpty()) println("component of $name (fixed): ${owned.joinToString(" ")}")
  }
}

/** 002_app: the viewer's edge router on a graph with a group g holding b and d; `along` routes with the hierarchy-aware path router. */
private fun routeEdges(args: List<String>) {
  val graph = GraphController()
  val nodes = mapOf(
    "a" to graph.createNode(0.0, 0.0, 40.0, 30.0, "a"),
    "g" to graph.createNode(150.0, 0.0, 180.0, 260.0, "g"),
    "b" to graph.createNode(180.0, 30.0, 40.0, 30.0, "b"),
    "d" to graph.createNode(180.0, 190.0, 40.0, 30.0, "d"),
    "c" to graph.createNode(0.0, 200.0, 40.0, 30.0, "c"),
    "e" to graph.createNode(400.0, 300.0, 40.0, 30.0, "e"),
  )
  // Only b and d get a parent, so edges from a, c or e to them cross the group g's border.
  val hierarchy = GroupHierarchy(graph)
  hierarchy.setParentNode(nodes["b"], nodes["g"])
  hierarchy.setParentNode(nodes["d"], nodes["g"])
  val router = EdgeRouter(graph)
  // Any argument exactly equal to "along" switches the router, and all other arguments without '-'
  // are ignored.
  router.isRouteAlongEdges = "along" in args
  val edges = args.filter { '-' in it }.mapNotNull { spec ->
    val (s, t) = spec.split('-', limit = 2).map { nodes[it] }
    if (s == null || t == null) null.also { println("skipped $spec: nodes are ${nodes.keys.joinToString(" ")}") } else spec to graph.createEdge(s, t)
  }
  // All edges are created first and then routed in one call.
  router.route(edges.map { it.second })
  println(if (router.isRouteAlongEdges) "path router:" else "default router:")
  for ((spec, edge) in edges) println("$spec: ${EdgePath(graph.getEdgeRealizer(edge).points)}")
}

/**
 * 002_app: a hierarchy tree follows its hierarchy (root: a, group g; g holds group h). After single changes (insert, change, move, remove), each
 * argument is the size of one batch of inserts into h: one insert stays an insert, more collapse into one structure change, past 500 at the root.
 */
private fun hierarchyTree(args: List<String>) {
  val root = GraphController()
  val model = HierarchyModel(root)
  val a = model.createNode(root, "a")
  val g = model.createGroupNode(root, "g")
  // The tree is built after a and g exist, and the listener is added after that, so their creation
  // prints no events.
  val tree = HierarchyTree(model)
  // The root graph prints as "root", a node prints as its label in its own graph (or "?"), and
  // anything else prints through toString.
  fun show(o: Any?): String = when (o) {
    root -> "root"
    is Node -> (o.graph as? GraphController)?.getLabelText(o) ?: "?"
    else -> o.toString()
  }
  // Prints the event's path joined by "/", then each child's label with its index, or only the
  // path when the event has no children.
  fun print(kind: String, e: TreeModelEvent) =
    println("$kind under ${e.path.joinToString("/") { show(it) }}" + (e.children?.let { c -> ": " + c.indices.joinToString(", ") { "${show(c[it])} at ${e.childIndices[it]}" } } ?: ""))
  tree.model.addTreeModelListener(object : TreeModelListener {
    override fun treeNodesChanged(e: TreeModelEvent) = print("changed", e)
    override fun treeNodesInserted(e: TreeModelEvent) = print("inserted", e)
    override fun treeNodesRemoved(e: TreeModelEvent) = print("removed", e)
    override fun treeStructureChanged(e: TreeModelEvent) = print("structure changed", e)
  })
  // b is made in the root and then relabelled, h is made inside g, b is moved into g and a is
  // removed. Each of these is a single change that the listener prints.
  val inner = model.getInnerGraph(g)
  val b = model.createNode(root, "b")
  val h = model.createGroupNode(inner, "h")
  model.setLabel(b, "b2")
  model.moveNodes(listOf(b), inner)
  model.removeNode(a)
  for (arg in args) {
    // Arguments that are not integers are skipped. Zero or a negative size still opens and closes
    // an update but inserts nothing.
    val size = arg.toIntOrNull()
    if (size == null) {
      println("skipped $arg: not a batch size")
      continue
    }
    println("batch of $size:")
    model.beginUpdate()
    // Names restart at x0 in every batch, so repeated batches reuse labels.
    repeat(size) { model.createNode(model.getInnerGraph(h), "x$it") }
    model.endUpdate()
  }
  // Lists the root's children by label, then counts the children of g and h.
  println("tree: ${(0 until tree.model.getChildCount(root)).joinToString(" ") { show(tree.model.getChild(root, it)) }}; g holds ${tree.model.getChildCount(g)}, h holds ${tree.model.getChildCount(h)}")
}

/**
 * Indexed by the value classifyHit returns. Any index outside 0..8, including the initial -1,
 * prints as "?".
 */
private val hitNames = listOf("node", "bend", "edge label", "edge", "node label", "paper", "selection", "nothing", "node port")

/** 002_app: right presses at the given points (`x,y`) of a graph a-b (the edge bends at 130,60); `multi` turns on multi-select. */
private fun contextMenu(args: List<String>) {
  val graph = GraphController()
  val a = graph.createNode(0.0, 0.0, 60.0, 40.0, "a")
  val b = graph.createNode(200.0, 0.0, 60.0, 40.0, "b")
  val edge = graph.createEdge(a, b)
  // The edge runs from a's right-edge middle (60, 20) through the bend (130, 60) to b's left-edge
  // middle (200, 20).
  graph.getEdgeRealizer(edge).setPath(EdgePath(listOf(Point2D.Double(60.0, 20.0), Point2D.Double(130.0, 60.0), Point2D.Double(200.0, 20.0))))
  graph.isMultiSelect = "multi" in args
  val view = GraphView(graph)
  var hit = -1
  val handler = object : ContextMenuHandler(view) {
    // Keeps the base classification unchanged and only records it for printing.
    override fun classifyHit(target: HitTarget, u: Double, v: Double) = super.classifyHit(target, u, v).also { hit = it }
    override fun getNodePopup(node: Node) = JPopupMenu().apply { add("Delete ${graph.getLabelText(node)}") }
    override fun getEdgePopup(edge: app.graph.Edge) = JPopupMenu().apply { add("Reverse edge") }
    override fun getBendPopup(bend: app.graphview.Bend) = JPopupMenu().apply { add("Remove bend") }
    override fun getSelectionPopup(u: Double, v: Double) = JPopupMenu().apply { add("Copy selection") }
  }
  view.setHandler(handler)
  // Only arguments with a comma are points, and they are parsed as integers after trimming, so
  // "130, 60" works and "1.5,2" throws.
  for (point in args.filter { ',' in it }) {
    val (x, y) = point.split(',').map { it.trim().toInt() }
    // Closes any menu left from the previous press so that getShown reflects only this one.
    PopupDisplay.close()
    // A right-button press with the button-3 modifier, sent to the view through the Swing event
    // path.
    view.dispatchEvent(MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3))
    // Reads back the item texts of the menu shown, or "none" when the handler showed nothing.
    val menu = PopupDisplay.getShown()?.subElements?.joinToString(", ") { (it as javax.swing.JMenuItem).text } ?: "none"
    val selected = buildList {
      val nodes = graph.nodes
      while (nodes.valid()) { add(graph.getLabelText(nodes.node())); nodes.next() }
      if (graph.edges.size() > 0) add("edge a-b")
      graph.getEdgeRealizer(edge).bends.filter { it.isSelected }.forEach { add(it.toString()) }
    }
    println("$point: ${hitNames.getOrElse(hit) { "?" }}, menu: $menu, selected: ${selected.ifEmpty { listOf("nothing") }.joinToString(" ")}")
    // The matching release follows, so each point is a complete press and release.
    view.dispatchEvent(MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3))
  }
}

/** 002_app: a node mover drags the session's primary node and another node from (200, 100) by each `dx,dy[,direction]`. */
private fun nodeMover(args: List<String>) {
  val session = Session(Origin(100.0, 50.0), Origin(10.0, 5.0))
  // Only this node becomes the session's primary node, so the two printed positions show how a
  // primary node moves differently from a plain one.
  val primary = MovableNode(session, 0.0, 0.0).also { session.setPrimary(it) }
  val other = MovableNode(session, 0.0, 0.0)
  for (arg in args) {
    val parts = arg.split(',').map { it.trim().toDouble() }
    // The optional third part goes from double to Int to Byte, so "1.7" gives 1 and 300 wraps to
    // 44. Without a third part the direction is 0.
    val direction = parts.getOrElse(2) { 0.0 }.toInt().toByte()
    for ((name, node) in listOf("primary" to primary, "other" to other)) {
      // Each move starts a new mover from the same point (200, 100), using the dx and dy of the
      // argument.
      NodeMover(node, Vec2(200.0, 100.0), direction).moveBy(parts[0], parts[1])
      println("$arg $name -> (${num(node.x)}, ${num(node.y)})")
    }
  }
}

/**
 * 002_app: copies a graph of the given nodes with the edge copier. Each node's source key is its name; `name*` is selected and `name>other`
 * gives it the target key `other`: it is paired with the node of that source key, and the copies of the pair are connected in the target's route cache.
 */
private fun edgeCopy(args: List<String>) {
  val source = GraphController()
  val selection = MapAdapter()
  val sourceKeys = MapAdapter()
  val targetKeys = MapAdapter()
  var x = 0.0
  for (spec in args) {
    // The name is the leading run of letters and digits, so "a*" gives "a" and "b>a" gives "b".
    val name = spec.takeWhile { it.isLetterOrDigit() }
    val node = source.createNode(x, 0.0, 30.0, 30.0, name).also { x += 50 }
    if ('*' in spec) selection.set(node, true)
    sourceKeys.set(node, name)
    // The target key is the raw text after '>', so it pairs only when it equals another node's
    // name.
    if ('>' in spec) targetKeys.set(node, spec.substringAfter('>'))
  }
  // All three lookups are added after every node is created and marked.
  source.addDataLookup(GraphKeys.SELECTION_KEY, selection)
  source.addDataLookup(GraphKeys.SOURCE_KEY, sourceKeys)
  source.addDataLookup(GraphKeys.TARGET_KEY, targetKeys)
  val target = GraphController()
  // The cast is unchecked: copy's result is read as source node to copy.
  @Suppress("UNCHECKED_CAST") val copies = EdgeCopier().copy(source, target) as Map<Node, Node>
  val cache = target.cache
  println("copied: ${copies.values.joinToString(" ") { target.getLabelText(it) }}")
  // Checks each copy against the target cache's selection, so only copies of starred nodes should
  // appear.
  println("marked: ${copies.values.filter { cache.selection().getBool(it) }.joinToString(" ") { target.getLabelText(it) }.ifEmpty { "none" }}")
  for (pair in cache.connections) println("connected: ${target.getLabelText(pair[0] as Node)} -> ${target.getLabelText(pair[1] as Node)}")
  // Prints whether the static lookup returns the same cache object that target.cache gives.
  println("found through RouteCache.find: ${RouteCache.find(target) === cache}")
}

/** 002_app: registers a layout configuration under each key (`key!` leaves out the path calculator), looks them up and attaches a handler to the first. */
private fun layoutRegistry(args: List<String>) {
  val registry = ClassCache.getRegistry()
  for (key in args) {
    // Each key gets its own fresh bindings, so removing the Q9 binding for one key does not affect
    // the others.
    val bindings = registry.createBindings()
    if (key.endsWith("!")) bindings.remove(Q9::class.java)
    try {
      // Only IllegalArgumentException is reported as a refusal, and any other exception ends the
      // job.
      registry.register(key.removeSuffix("!"), bindings)
      println("registered ${key.removeSuffix("!")}")
    } catch (e: IllegalArgumentException) {
      println("refused ${key.removeSuffix("!")}: ${e.message}")
    }
  }
  // Walks every key the registry holds, in sorted order, not only the keys passed in.
  for (key in registry.keys.map { it as String }.sorted()) {
    val path = registry.lookup(key, Q9::class.java)
    println("$key: path calculator ${path?.javaClass?.simpleName}, bend handler ${registry.lookup(key, QP::class.java)?.javaClass?.simpleName}, node layouter ${registry.lookup(key, app.graphview.we::class.java)}")
    val line = java.awt.geom.GeneralPath()
    (path as Q9).resolve(null, null, line, Point2D.Double(0.0, 0.0), Point2D.Double(30.0, 40.0))
    println("  path from (0,0) to (30,40): ${line.bounds2D.let { "${num(it.width)} x ${num(it.height)}" }}")
  }
  // Takes the first argument without '!', even if its registration was refused. With no such
  // argument nothing is attached.
  val first = args.firstOrNull { !it.endsWith("!") } ?: return
  val handler = ClassCache()
  registry.attach(handler, first)
  println("handler now uses ${handler.configuration}")
}

/** 002_app: adds the resizable-node configuration under each name (`?name` only looks it up) and applies each to a resizable node. */
private fun realizerRegistry(args: List<String>) {
  val registry = AbstractNodeRealizer.getDefaultRegistry()
  // Every name without '?' gets its own fresh configuration.
  for (name in args.filterNot { it.startsWith("?") }) registry.addConfiguration(name, ResizableNode.createRegistry())
  println("configurations: ${registry.configurationNames.map { it as String }.sorted().joinToString(" ")}")
  val node = ResizableNode()
  // '?' names are looked up too, so a name never added shows its lookups as null and, when
  // applied, is reported as refused.
  for (name in args.map { it.removePrefix("?") }) {
    val parts = listOf(ShapeRenderer::class.java, DecorationRenderer::class.java, LabelPolicy::class.java, PointTest::class.java)
      .joinToString(", ") { "${it.simpleName}=${registry.getRealizerByType(name, it)?.javaClass?.simpleName}" }
    println("$name: $parts")
    try {
      registry.applyConfiguration(node, name)
      println("  applied: the node uses ${node.configurationName}, configuration changes ${node.configurationChanges}")
    } catch (e: IllegalArgumentException) {
      println("  refused: ${e.message}")
    }
  }
}

/** 002_app: a resizable node takes each size `WxH` (fixed size on, then off); its state is then written, read back, and read once with a wrong format byte. */
private fun resizableNode(args: List<String>) {
  val node = ResizableNode()
  fun bounds(r: Rectangle2D) = "${num(r.x)},${num(r.y)} ${num(r.width)}x${num(r.height)}"
  for (arg in args) {
    // "40x30" gives 40.0 and 30.0. A part that is not a number throws, and parts after the second
    // are ignored.
    val (w, h) = arg.split('x').map { it.toDouble() }
    node.setBounds(Rectangle2D.Double(10.0, 20.0, w, h))
    print("$arg: bounds ${bounds(node.bounds)}")
    // The bounds and minimum size are printed after fixed size is turned on, then the minimum
    // again after it is turned off.
    node.fixedSize = true
    print(", fixed ${bounds(node.bounds)} (min ${num(node.minWidth)}x${num(node.minHeight)})")
    node.fixedSize = false
    println(", free again: min ${num(node.minWidth)}x${num(node.minHeight)}")
  }
  node.setPadding(InsetsD(1.0, 2.0, 3.0, 4.0))
  node.setLabelPadding(java.awt.Insets(5, 6, 7, 8))
  // use closes the object stream inside also, so it is flushed before toByteArray reads the bytes.
  val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { node.writeObject(it) } }.toByteArray()
  val copy = ResizableNode()
  ObjectInputStream(ByteArrayInputStream(bytes)).use { copy.readObject(it) }
  println("read back: bounds ${bounds(copy.bounds)}, min ${num(copy.minWidth)}x${num(copy.minHeight)}, padding ${copy.padding}, label padding ${copy.labelPadding}, auto sizing ${copy.autoSizing}")
  // An object stream that holds only the byte 1, so reading a node from it has to fail.
  val wrong = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeByte(1) } }.toByteArray()
  try {
    ObjectInputStream(ByteArrayInputStream(wrong)).use { ResizableNode().readObject(it) }
  } catch (e: java.io.IOException) {
    println("format byte 1: refused (${e.javaClass.simpleName})")
  }
}
