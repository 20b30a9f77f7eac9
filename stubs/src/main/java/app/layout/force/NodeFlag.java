// Stand-in for the force layout's per-node flag.
package app.layout.force;

public class NodeFlag {
  private final boolean set;

  public NodeFlag(boolean set) {
    this.set = set;
  }

  public boolean isSet() {
    return set;
  }
}
