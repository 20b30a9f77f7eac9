// Stand-in for the force layout's grid data: the layout graph and the grid cell of each node.
package app.layout.force;

import java.util.Map;

import app.graph.Node;
import app.layout.LayoutGraph;

public class GridLayoutData {
  private final LayoutGraph graph;
  private final Grid grid;

  public GridLayoutData(LayoutGraph graph, Map<Node, GridInfo> cells) {
    this.graph = graph;
    this.grid = new Grid(cells);
  }

  public LayoutGraph getLayoutGraph() {
    return graph;
  }

  public Grid getGrid() {
    return grid;
  }

  public static final class Grid {
    private final Map<Node, GridInfo> cells;

    Grid(Map<Node, GridInfo> cells) {
      this.cells = cells;
    }

    public GridInfo getCell(Node node) {
      return cells.get(node);
    }
  }
}
