// Stand-in for the graph library's node layout: the box of a node, its upper left corner and its size.
package app.layout;

import v.geom.SizeD;

public class NodeLayout {
  protected double x;
  protected double y;
  protected double width;
  protected double height;

  public NodeLayout() {
  }

  public NodeLayout(double x, double y, double width, double height) {
    setFrame(x, y, width, height);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public SizeD getSize() {
    return new SizeD(width, height);
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public void setFrame(double x, double y, double width, double height) {
    setLocation(x, y);
    setSize(width, height);
  }
}
