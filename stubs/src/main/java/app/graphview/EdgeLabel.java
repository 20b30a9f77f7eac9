// Stand-in for the graph library's label: a text in a box, which can be selected.
package app.graphview;

import java.awt.geom.Rectangle2D;

public class EdgeLabel {
  private String text;
  private final Rectangle2D.Double box;
  private boolean selected;

  public EdgeLabel(String text, double x, double y, double width, double height) {
    this.text = text;
    this.box = new Rectangle2D.Double(x, y, width, height);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Rectangle2D.Double getBox() {
    return box;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String toString() {
    return text;
  }
}
