// Stand-in for the graph library's movable node: a position relative to its session's origin.
package app.graphview;

public class MovableNode {
  private final Session session;
  private double x;
  private double y;

  public MovableNode(Session session, double x, double y) {
    this.session = session;
    this.x = x;
    this.y = y;
  }

  public Session getSession() {
    return session;
  }

  public void setPosition(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
