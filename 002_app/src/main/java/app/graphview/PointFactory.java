/*
 * Stores edge locations as offsets from an origin and turns them back into points by adding the
 * offsets to a node port's origin.
 */
package app.graphview;

import v.geom.Vec2;

final class PointFactory implements PointConverter {


  /**
   * PointConverter.DEFAULT is the instance.
   */
  PointFactory() {
    super();
  }

  public EdgeLocation createEdge(Vec2 s, Vec2 t) {
    return new EdgeOffset(this, s, t);
  }

  /**
   * Example: origin (10, 5) and point (15, 9) give offset (5, 4), used for both ends; toPoint with
   * a port whose origin is (100, 100) then yields (105, 104).
   */
  public EdgeLocation createEdgeAt(Origin w, Vec2 e) {
    Vec2 o = new Vec2(e.getX() - w.getX(), e.getY() - w.getY());
    return new EdgeOffset(this, o, o);
  }

  /**
   * el must be an EdgeOffset, the type created here; any other EdgeLocation fails the cast.
   */
  public Vec2 toPoint(NodePort np, EdgeLocation el) {
    EdgeOffset off = (EdgeOffset) el;
    Origin w = np.getOrigin();
    return new Vec2(w.getX() + off.dx, w.getY() + off.dy);
  }
}
