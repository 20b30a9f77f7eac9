// Stand-in for the graph library's grid column: its index, left edge, width and the insets kept free on each side.
package app.layout.grid;

public class Column {
  private final int index;
  private final double position;
  private final double width;
  private final double leftInset;
  private final double rightInset;

  public Column(int index, double position, double width, double leftInset, double rightInset) {
    this.index = index;
    this.position = position;
    this.width = width;
    this.leftInset = leftInset;
    this.rightInset = rightInset;
  }

  public int getIndex() {
    return index;
  }

  public double getPosition() {
    return position;
  }

  public double getWidth() {
    return width;
  }

  public double getLeftInset() {
    return leftInset;
  }

  public double getRightInset() {
    return rightInset;
  }
}
