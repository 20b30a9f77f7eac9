// Stand-in for the force layout's per-edge data: the edge's preferred length.
package app.layout.force;

public class EdgeState {
  private double length;

  public EdgeState(double length) {
    this.length = length;
  }

  public double getLength() {
    return length;
  }

  public void setLength(double length) {
    this.length = length;
  }
}
