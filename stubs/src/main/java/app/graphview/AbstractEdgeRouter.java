// Stand-in for the graph library's edge router base: the edges to route, the graphs, and a default router that draws each edge as the straight path that createEdgePath gives.
package app.graphview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import app.graph.Edge;
import app.routing.LabelContainer;

public abstract class AbstractEdgeRouter {
  protected final List<Edge> edges = new ArrayList<>();
  protected final DefaultRouter defaultRouter = new DefaultRouter();
  private final ViewGraph graph;
  private final ViewGraph labelGraph;

  protected AbstractEdgeRouter(ViewGraph graph, LabelContainer labelContainer, ViewGraph labelGraph) {
    this.graph = graph;
    this.labelGraph = labelGraph;
  }

  public ViewGraph getGraph() {
    return graph;
  }

  public ViewGraph getLabelGraph() {
    return labelGraph;
  }

  /** Routes the given edges: they become the router's edges and layoutEdges lays them out. */
  public void route(Collection<Edge> toRoute) {
    edges.clear();
    edges.addAll(toRoute);
    layoutEdges();
  }

  protected abstract void layoutEdges();

  protected abstract EdgePath createEdgePath(app.graph.Node source, app.graph.Node target);

  public final class DefaultRouter {
    public void route(Set nodes, Collection edges) {
      for (Object o : edges) {
        Edge e = (Edge) o;
        graph.getEdgeRealizer(e).setPath(createEdgePath(e.source(), e.target()));
      }
    }
  }
}
