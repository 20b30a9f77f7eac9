/*
 * Drag tool for one node: moveBy turns the drag offsets into coordinates with toX and toY and
 * stores the node position relative to the session origin that applies to it.
 */
package app.graphview;

import v.geom.Vec2;

public class NodeMover extends DragTool {

  private MovableNode node;

  public NodeMover(MovableNode node, Vec2 p, byte direction) {
    super(p, direction);
    this.node = node;
  }

  public MovableNode getNode() {
    return node;
  }

  public void moveBy(double dx, double dy) {
    Session w = node.getSession();
    Origin c;
    // The session's primary node is placed against primaryOrigin and any other node against
    // origin; for example toX(dx) of 50 with an origin x of 20 sets x to 30.
    if (w.primary() == node) {
      c = w.primaryOrigin();
    }
    else {
      c = w.origin();
    }
    double xc = c.getX();
    double yc = c.getY();
    node.setPosition(toX(dx) - xc, toY(dy) - yc);
  }
}
