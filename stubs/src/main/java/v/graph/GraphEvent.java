// Stand-in for the graph library's graph event: a type code telling what changed.
package v.graph;

public class GraphEvent {
  private final int type;

  public GraphEvent(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
