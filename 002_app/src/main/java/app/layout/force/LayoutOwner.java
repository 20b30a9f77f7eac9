package app.layout.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeQueue;
import app.layout.LayoutGraph;
import app.layout.components.Components;

/**
 * The force-directed layouter that the force steps belong to. A run binds each node's info to the
 * graph, lets the edge router add group shape forces, then moves every
 * node that is not fixed for the given number of iterations: the forces are summed and the node
 * moves along the sum by its energy (ForceModel) times a tenth of the ideal distance, at most. Each
 * iteration starts by fitting the component owners' radii (BoundsUpdater). Afterwards the
 * components are disposed, the binding and the shape forces are removed, each node is centered on
 * its computed position (LabelCenterer) and, if a grid cell is set, the whole graph is centered in
 * it (LayoutBounds).
 */
public class LayoutOwner {
  private final LayoutGraph graph;
  private final LayoutState state;
  private final LayoutContext context;
  private final ForceRegistry forces = new ForceRegistry();
  private final EnergyModel energy = new ForceModel();
  private final NodeQueue nodeOrder;
  private Components components;
  private GridInfo cell;

  public LayoutOwner(LayoutGraph graph, double idealDistance) {
    this.graph = graph;
    this.state = new LayoutState(graph, idealDistance);
    this.context = new LayoutContext(state, idealDistance);
    this.nodeOrder = new NodeQueue(graph.nodes());
  }

  static Components getComponents(LayoutOwner owner) {
    return owner.components;
  }

  static void setComponents(LayoutOwner owner, Components components) {
    owner.components = components;
  }

  static NodeQueue getNodeOrder(LayoutOwner owner) {
    return owner.nodeOrder;
  }

  public LayoutState getState() {
    return state;
  }

  public ForceRegistry getForces() {
    return forces;
  }

  public void setCell(GridInfo cell) {
    this.cell = cell;
  }

  public void layout(int iterations) {
    NodeDataBinding binding = new NodeDataBinding(graph, state);
    components = Components.isEmpty(graph) ? null : new Components(graph);
    EdgeRouter router = new EdgeRouter(forces);
    router.applyOffset(context, state);
    Updater bounds = new BoundsUpdater(this);
    Vector3 total = new Vector3();
    Vector3 part = new Vector3();
    for (int i = 0; i < iterations; i++) {
      bounds.applyOffset(context, state);
      for (NodeCursor c = nodeOrder.head(); c != null; c = c.next()) {
        NodeInfo info = state.getInfo(c.current());
        if (info.isFixed()) continue;
        total.setZero();
        for (ForceModel2 force : forces.getForces()) {
          part.setZero();
          total.add(force.apply(info, context, part));
        }
        double heat = energy.computeForce(info, context);
        info.setWeight(heat);
        double length = total.length();
        if (length > 1) total.scale(1 / length);
        total.scale(heat * context.getIdealDistance() / 10);
        info.set(info.getX() + total.getX(), info.getY() + total.getY(), info.getZ() + total.getZ());
      }
    }
    new ComponentDisposer(this).applyOffset(context, state);
    router.reset(state);
    new PropertyInitializer(binding).applyOffset(context, state);
    new LabelCenterer(state, graph).centerLabels();
    if (cell != null) new LayoutBounds(cell, graph).recenter();
  }

  /** The node's computed position, or null for a node of another graph. */
  public Vector32 getPosition(Node node) {
    return state.getInfo(node);
  }
}
