// Stand-in for the graph library's node port: a point on a node where edges attach, which can be selected.
package app.graphview;

public class NodePort {
  private final Origin origin;
  private boolean selected;

  public NodePort(double x, double y) {
    this.origin = new Origin(x, y);
  }

  public Origin getOrigin() {
    return origin;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String toString() {
    return "port(" + origin.getX() + ", " + origin.getY() + ")";
  }
}
