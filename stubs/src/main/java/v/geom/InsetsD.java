// Stand-in for the graph library's insets under their older name, built in the order left, top, right, bottom.
package v.geom;

public class InsetsD extends app.geom.Insets {
  public InsetsD(double left, double top, double right, double bottom) {
    super(top, left, bottom, right);
  }

  public InsetsD(java.awt.Insets insets) {
    this(insets.left, insets.top, insets.right, insets.bottom);
  }

  public String toString() {
    return "[left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
  }
}
