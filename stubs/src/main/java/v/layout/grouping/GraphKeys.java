// Stand-in for the graph library's keys of the node maps that a graph copy reads: the selected nodes and the pairing of related nodes.
package v.layout.grouping;

public final class GraphKeys {
  private GraphKeys() {
  }

  public static final Object SELECTION_KEY = "GraphKeys.SELECTION_KEY";
  public static final Object SOURCE_KEY = "GraphKeys.SOURCE_KEY";
  public static final Object TARGET_KEY = "GraphKeys.TARGET_KEY";
}
