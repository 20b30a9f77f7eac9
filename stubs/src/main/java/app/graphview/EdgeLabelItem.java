// Stand-in for the graph library's edge label.
package app.graphview;

public class EdgeLabelItem extends EdgeLabel implements app.geometry.EdgeLabelGeometry {
  public EdgeLabelItem(String text, double x, double y, double width, double height) {
    super(text, x, y, width, height);
  }
}
