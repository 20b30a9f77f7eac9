/*
 * Checks the force layout pieces. LayoutOwner runs a full layout and centres the result in a grid
 * cell. Each force adds its push on one node's NodeInfo into a Vector3, which is cleared between
 * separate readings. ForceModel turns friction and movement into a heat value. Updaters run
 * through applyOffset on a LayoutState and change edge lengths, fixed flags, parents, radii and
 * data bindings. LabelCenterer and LayoutBounds map info positions back to graph coordinates. The
 * second argument of LayoutState and LayoutOwner is the default edge length; the edge router test
 * reads 100 for an ordinary edge.
 */
package app.layout.force;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.grid.Column;
import app.layout.grid.Row;
import app.layout.grouping.GroupingKeys;
import v.util.MapAdapter;

class ForceLayoutTest {
  /**
   * Tolerance for comparing computed doubles.
   */
  private static final double EPS = 1e-9;

  /** The force-layout job: the layouter moves the nodes and centers the graph in the grid cell. */
  @Test
  void layoutMovesNodesAndCentersThemInTheCell() {
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode(0, 0, 30, 30);
    Node b = graph.createNode(10, 0, 30, 30);
    Node c = graph.createNode(20, 0, 30, 30);
    graph.createEdge(a, b);
    graph.createEdge(b, c);
    LayoutOwner owner = new LayoutOwner(graph, 100);
    owner.getForces().add(new AttractiveForce());
    owner.getForces().add(new ScaledForce());
    // A cell 800 wide and 600 high has its centre at (400,300), which is what the bounding box is
    // checked against.
    owner.setCell(new GridInfo(new Column(0, 0, 800, 10, 10), new Row(0, 0, 600, 10, 10)));
    owner.layout(30);
    // The three 30-wide nodes start only 10 apart, so a distance above 100 between a and c shows
    // they were pushed apart.
    assertTrue(graph.getCenterX(c) - graph.getCenterX(a) > 100, "the repulsion spreads the nodes apart");
    java.awt.Rectangle box = graph.getBoundingBox();
    assertEquals(400, box.getCenterX(), 1);
    assertEquals(300, box.getCenterY(), 1);
    assertNull(graph.getDataLookup(NodeDataBinding.DATA_KEY), "PropertyInitializer removes the binding");
    // The radius of a 30x30 node is half its diagonal, about 21.21. Without grouping it is not
    // changed.
    assertEquals(Math.hypot(30, 30) / 2, owner.getState().getInfo(a).getRadius(), EPS, "no node owns a component: radii stay");
  }

  private static NodeInfo info(double x, double y) {
    NodeInfo info = new NodeInfo(null);
    info.set(x, y, 0);
    return info;
  }

  @Test
  void forcesFollowTheirDocumentedExamples() {
    // Zero-sized nodes keep centre and corner equal, so the distance from a to b is exactly 200.
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode(0, 0, 0, 0);
    Node b = graph.createNode(200, 0, 0, 0);
    Edge ab = graph.createEdge(a, b);
    graph.createEdge(a, a);
    LayoutState state = new LayoutState(graph, 100);
    LayoutContext ctx = new LayoutContext(state, 100);
    // exponent 1, distance 200 and length 100 give a pull of 2; the self-loop adds nothing
    Vector3 pull = new Vector3();
    new AttractiveForce().apply(state.getInfo(a), ctx, pull);
    assertEquals(2, pull.getX(), EPS);
    state.getEdgeInfo(ab).setLength(0);
    new AttractiveForce().apply(state.getInfo(a), ctx, pull);
    // 200 divided by 0.001 gives a pull of 200000.
    assertEquals(200 / 0.001, pull.getX(), 1e-3, "a zero length counts as 0.001");

    // parent size 100 and distance 70 give 0.4 toward the parent
    NodeInfo parent = info(70, 0);
    parent.setSize(100);
    NodeInfo child = info(0, 0);
    child.setInfo(parent);
    Vector3 r = new Vector3();
    new CollisionAvoidance().apply(child, ctx, r);
    assertEquals(0.4, r.getX(), EPS);
    parent.setFixed(true);
    // r is reused, so it is cleared before each new force is read alone.
    r.setZero();
    new CollisionAvoidance().apply(child, ctx, r);
    assertEquals(0, r.getX(), EPS, "a fixed parent pulls nothing");

    // threshold 20 and offset 5 give 0.75 toward the line
    r.setZero();
    new SegmentConstraint(new Vector3(0, 0, 0), new Vector3(10, 0, 0), 20).apply(info(5, -5), ctx, r);
    assertEquals(0.75, r.getY(), EPS);

    // distance 150 with the node 50 away gives a force of length 2/3 toward the center
    r.setZero();
    new CenterSpring(new Vector3(0, 0, 0), 150).apply(info(50, 0), ctx, r);
    assertEquals(-2.0 / 3, r.getX(), EPS);

    // RectBody: dx 120, distX 100 and margin 50 give 0.4 toward the center
    r.setZero();
    new RectBody(0, 0, 300, 300, 50).apply(info(30, 150), ctx, r);
    assertEquals(0.4, r.getX(), EPS);
    // RectBody(x, y, height, width): the centre of a body 300 wide and 100 high feels no force
    r.setZero();
    new RectBody(0, 0, 100, 300, 50).apply(info(150, 50), ctx, r);
    assertEquals(0, r.getX(), EPS);
  }

  @Test
  void scaledForceScalesOnlyFlaggedNodes() {
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode(0, 0, 10, 10);
    graph.createNode(100, 0, 10, 10);
    LayoutState state = new LayoutState(graph, 100);
    LayoutContext ctx = new LayoutContext(state, 100);
    ScaledForce force = new ScaledForce();
    force.setScale(3);
    Vector3 plain = new Vector3();
    force.apply(state.getInfo(a), ctx, plain);
    // b lies to the right of a, so the push on a points toward negative x.
    assertTrue(plain.getX() < 0, "the other node pushes a away");
    state.getInfo(a).setScaled(true);
    Vector3 scaled = new Vector3();
    force.apply(state.getInfo(a), ctx, scaled);
    // Once the node is flagged as scaled, the same push comes out exactly three times larger.
    assertEquals(3 * plain.getX(), scaled.getX(), EPS);
  }

  @Test
  void forceModelStopsOnFullFrictionAndClampsTheWeight() {
    NodeInfo node = info(0, 0);
    node.setFriction(1);
    // With friction 1 the result is 0 whatever the movement.
    assertEquals(0, new ForceModel().computeForce(node, null), EPS);
    node.setFriction(0);
    node.setWeight(0.99);
    ForceModel model = new ForceModel();
    model.computeForce(node, null);
    node.set(10, 0, 0);
    model.computeForce(node, null);
    node.set(20, 0, 0);
    // The three calls see the node at x 0, 10 and 20: two equal steps in +x. This would push the
    // value past 1, but it is clamped there.
    assertEquals(1, model.computeForce(node, null), EPS, "moving on in the same direction heats up, at most to 1");
  }

  @Test
  void updatersWorkOnComponentsGroupsAndBindings() {
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode(0, 0, 10, 10);
    Node b = graph.createNode(100, 0, 10, 10);
    Node lone = graph.createNode(300, 0, 10, 10);
    Node group = graph.createNode(500, 0, 60, 80);
    Node inside = graph.createNode(510, 10, 10, 10);
    Edge ab = graph.createEdge(a, b);
    Edge in = graph.createEdge(a, inside);
    MapAdapter parents = new MapAdapter();
    parents.set(inside, group);
    // The parent map, published under PARENT_KEY, makes inside a member of group; a, b and lone
    // have no parent.
    graph.addDataLookup(GroupingKeys.PARENT_KEY, parents);
    LayoutState state = new LayoutState(graph, 100);
    LayoutContext ctx = new LayoutContext(state, 100);

    // the router gives an edge into a 60x80 group 0.3 of its half-diagonal, 15, and adds shape forces
    ForceRegistry forces = new ForceRegistry();
    EdgeRouter router = new EdgeRouter(forces);
    router.applyOffset(ctx, state);
    assertEquals(15, state.getEdgeState(in).getLength(), EPS);
    // ab ends in no group, so it keeps the default length of 100.
    assertEquals(100, state.getEdgeState(ab).getLength(), EPS);
    // The one group registers one shape force, and reset removes it again.
    assertEquals(1, forces.getForces().size());
    router.reset(state);
    assertTrue(forces.getForces().isEmpty());

    // components: the group owning a member is fixed, the member follows its info; nodes in no group stay free
    new ConnectivityUpdater().applyOffset(ctx, state);
    assertTrue(state.getInfo(group).isFixed());
    // The member's parent info is the group's own info object.
    assertEquals(state.getInfo(group), state.getInfo(inside).getParentInfo());
    assertFalse(state.getInfo(a).isFixed());
    assertNull(state.getInfo(b).getParentInfo());
    assertFalse(state.getInfo(lone).isFixed());

    // the binding is gone after PropertyInitializer
    NodeDataBinding binding = new NodeDataBinding(graph, state);
    // Constructing the binding publishes a lookup from each node to its NodeInfo under DATA_KEY.
    assertEquals(state.getInfo(a), graph.getDataLookup(NodeDataBinding.DATA_KEY).get(a));
    new PropertyInitializer(binding).applyOffset(ctx, state);
    assertNull(graph.getDataLookup(NodeDataBinding.DATA_KEY));
  }

  @Test
  void boundsUpdaterFitsAGroupAroundItsMembersOnly() {
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode(0, 0, 0, 0);
    Node b = graph.createNode(400, 0, 0, 0);
    Node group = graph.createNode(0, 0, 0, 0);
    Node inside = graph.createNode(0, 0, 0, 0);
    Node fixed = graph.createNode(0, 0, 0, 0);
    graph.createEdge(a, b);
    graph.createEdge(a, inside);
    MapAdapter parents = new MapAdapter();
    parents.set(inside, group);
    // b counts as a member of fixed, so that group also has a member.
    parents.set(b, fixed);
    graph.addDataLookup(GroupingKeys.PARENT_KEY, parents);
    LayoutOwner owner = new LayoutOwner(graph, 100);
    LayoutState state = owner.getState();
    state.getInfo(a).setRadius(100);
    state.getInfo(group).setRadius(100);
    state.getInfo(fixed).setRadius(100);
    state.getInfo(fixed).setFixed(true);
    // BoundsUpdater reads the components from the owner, so they must be set first.
    // ComponentDisposer clears them again at the end.
    LayoutOwner.setComponents(owner, new app.layout.components.Components(graph));
    new BoundsUpdater(owner).applyOffset(null, state);
    // The new radius blends 0.4 of the old radius 100 with 0.6 of the member extent. Because
    // inside has no size, the extent is raised to 50, which gives 70.
    assertEquals(100 * 0.4 + 50 * 0.6, state.getInfo(group).getRadius(), EPS, "one member without extent: at least 50");
    assertEquals(100, state.getInfo(a).getRadius(), EPS, "a node in no group keeps its radius");
    assertEquals(100, state.getInfo(fixed).getRadius(), EPS, "a fixed group keeps its radius");
    new ComponentDisposer(owner).applyOffset(null, state);
    assertNull(LayoutOwner.getComponents(owner));
  }

  @Test
  void labelCentererAndLayoutBoundsPlaceNodes() {
    LayoutGraph graph = new LayoutGraph();
    Node n = graph.createNode(0, 0, 40, 20);
    LayoutState state = new LayoutState(graph, 100);
    state.getInfo(n).set(100, 50, 0);
    new LabelCenterer(state, graph).centerLabels();
    assertEquals(80, graph.getX(n), EPS);
    // A 40x20 node whose info sits at (100,50) gets its corner at (80,40): the centre minus half
    // the size.
    assertEquals(40, graph.getY(n), EPS);

    graph.getNodeLayout(n).setFrame(0, 0, 100, 100);
    LayoutBounds bounds = new LayoutBounds(new GridInfo(new Column(3, 1000, 200, 10, 20), new Row(1, 0, 100, 0, 0)), graph);
    // The width of 130 equals the node's 100 plus the column insets 10 and 20.
    assertEquals(130, bounds.getWidth(), EPS);
    assertEquals(3, bounds.getHorizontalSegments());
    bounds.recenter();
    // The column runs from 1000 with width 200. Insets 10 and 20 leave 1010 to 1180, whose centre
    // is 1095. A 100-wide node centred there starts at 1045.
    assertEquals(1100 - 55, graph.getX(n), EPS);
  }
}
