// Stand-in for the force layout's box shape around a group, which other nodes keep out of.
package app.layout.force;

public class OuterBox extends InnerBox {
  public OuterBox(double x, double y, double width, double height, double margin) {
    super(x, y, width, height, margin);
  }
}
