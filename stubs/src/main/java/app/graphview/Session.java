// Stand-in for the graph library's editing session: its origin, its primary node and the origin used for that node.
package app.graphview;

public class Session {
  private final Origin origin;
  private final Origin primaryOrigin;
  private MovableNode primary;

  public Session(Origin origin, Origin primaryOrigin) {
    this.origin = origin;
    this.primaryOrigin = primaryOrigin;
  }

  public Origin origin() {
    return origin;
  }

  public Origin primaryOrigin() {
    return primaryOrigin;
  }

  public MovableNode primary() {
    return primary;
  }

  public void setPrimary(MovableNode primary) {
    this.primary = primary;
  }
}
