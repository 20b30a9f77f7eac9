// Stand-in for the graph library's wrapping layout graph: a layout graph that stands for another graph and that graph's layout.
package app.layout;

import app.graph.BaseGraph;

public class WrappingLayoutGraph extends LayoutGraph {
  private final BaseGraph wrapped;
  private final GraphLayout wrappedLayout;

  public WrappingLayoutGraph(BaseGraph wrapped, GraphLayout wrappedLayout) {
    this.wrapped = wrapped;
    this.wrappedLayout = wrappedLayout;
  }

  public BaseGraph getWrappedGraph() {
    return wrapped;
  }

  public GraphLayout getWrappedLayout() {
    return wrappedLayout;
  }
}
