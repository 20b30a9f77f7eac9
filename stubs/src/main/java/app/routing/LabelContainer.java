// Stand-in for the graph library's label container: the graph whose labels it holds.
package app.routing;

import app.graph.BaseGraph;

public class LabelContainer {
  private final BaseGraph graph;

  public LabelContainer(BaseGraph graph) {
    this.graph = graph;
  }

  public BaseGraph getGraph() {
    return graph;
  }
}
