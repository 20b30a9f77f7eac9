// Stand-in for the force layout's per-node step state: a factor and a mark.
package app.layout.force;

public class NodeState {
  private double factor = 1;
  private boolean marked;

  public double getFactor() {
    return factor;
  }

  public void setFactor(double factor) {
    this.factor = factor;
  }

  public boolean isMarked() {
    return marked;
  }

  public void setMarked(boolean marked) {
    this.marked = marked;
  }
}
