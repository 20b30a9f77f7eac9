// Stand-in for the graph library's bend: a point of an edge's path between its ends, which can be selected.
package app.graphview;

public class Bend extends Origin {
  private boolean selected;

  public Bend(double x, double y) {
    super(x, y);
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String toString() {
    return "bend(" + getX() + ", " + getY() + ")";
  }
}
