package app.layout.force;

import java.util.ArrayList;
import java.util.List;

import app.graph.Node;
import app.graph.NodeIterator;

/**
 * The repulsion between nodes: each other node that is not pinned pushes a node away, with
 * charge over the gap between their surfaces, limited to the range. Its calculator sums the pushes
 * of all other nodes of the graph.
 */
public class ForceSystem implements ForceModel2 {
  private final double charge;
  private final double range;
  private final ForceCalculator calculator = new AllNodes(this);

  public ForceSystem() {
    this(100.0D, 10.0D);
  }

  public ForceSystem(double charge, double range) {
    this.charge = charge;
    this.range = range;
  }

  static double getCharge(ForceSystem system) {
    return system.charge;
  }

  static double getRange(ForceSystem system) {
    return system.range;
  }

  public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
    result.setZero();
    calculator.calculate(nodeInfo, context, result);
    return result;
  }

  /** Sums the pushes of every other node of the layout graph. */
  private static final class AllNodes extends ForceCalculator {
    AllNodes(ForceSystem system) {
      super(system);
    }

    protected void accumulate(NodeInfo node, LayoutContext ctx, MutableVector result) {
      List<Node> others = new ArrayList<>();
      for (NodeIterator it = ((GraphData) ctx.getGraph()).getGraph().nodes(); it.valid(); it.next()) {
        if (it.node() != node.getNode()) others.add(it.node());
      }
      addForList(node, result, others, node.getPosition());
    }
  }
}
