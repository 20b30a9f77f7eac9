// Stand-in for the force layout's base of a step that works on a layout graph with the layouter's node infos.
package app.layout.force;

import app.layout.LayoutGraph;

public abstract class AbstractLayout {
  protected final NodeInfoProvider layouter;
  protected final LayoutGraph graph;

  protected AbstractLayout(NodeInfoProvider layouter, LayoutGraph graph) {
    this.layouter = layouter;
    this.graph = graph;
  }
}
