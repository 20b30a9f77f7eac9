// Stand-in for the force layout's context handed to each force: the graph of infos and the ideal distance between nodes.
package app.layout.force;

public class LayoutContext {
  private final Graph graph;
  private final double idealDistance;

  public LayoutContext(Graph graph, double idealDistance) {
    this.graph = graph;
    this.idealDistance = idealDistance;
  }

  public Graph getGraph() {
    return graph;
  }

  public double getIdealDistance() {
    return idealDistance;
  }
}
