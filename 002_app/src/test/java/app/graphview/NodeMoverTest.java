package app.graphview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import v.geom.Vec2;

class NodeMoverTest {
  /** The node-mover job: the primary node moves relative to the primary origin, the others to the session origin. */
  @Test
  void movesRelativeToTheRightOrigin() {
    Session session = new Session(new Origin(100, 50), new Origin(10, 5));
    MovableNode primary = new MovableNode(session, 0, 0);
    session.setPrimary(primary);
    MovableNode other = new MovableNode(session, 0, 0);
    new NodeMover(primary, new Vec2(200, 100), (byte) 0).moveBy(10, 20);
    new NodeMover(other, new Vec2(200, 100), (byte) 0).moveBy(10, 20);
    assertEquals(200, primary.getX());
    assertEquals(115, primary.getY());
    assertEquals(110, other.getX());
    assertEquals(70, other.getY());
  }
}
