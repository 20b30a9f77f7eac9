// Stand-in for the graph library's size under its older name.
package v.geom;

public class SizeD extends app.geom.Size {
  public SizeD(double width, double height) {
    super(width, height);
  }
}
