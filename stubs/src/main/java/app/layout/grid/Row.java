// Stand-in for the graph library's grid row: its index, top edge, height and the insets kept free above and below.
package app.layout.grid;

public class Row {
  private final int index;
  private final double position;
  private final double height;
  private final double topInset;
  private final double bottomInset;

  public Row(int index, double position, double height, double topInset, double bottomInset) {
    this.index = index;
    this.position = position;
    this.height = height;
    this.topInset = topInset;
    this.bottomInset = bottomInset;
  }

  public int getIndex() {
    return index;
  }

  public double getPosition() {
    return position;
  }

  public double getHeight() {
    return height;
  }

  public double getTopInset() {
    return topInset;
  }

  public double getBottomInset() {
    return bottomInset;
  }
}
