package app.graphview;

import v.geom.Vec2;

/**
 * An edge location made by a point converter: the offset (dx, dy) taken from the first point, and
 * the second point.
 */
class EdgeOffset implements EdgeLocation {
  final PointConverter converter;
  final double dx;
  final double dy;
  final Vec2 other;

  EdgeOffset(PointConverter converter, Vec2 s, Vec2 t) {
    this.converter = converter;
    this.dx = s.getX();
    this.dy = s.getY();
    this.other = t;
  }
}
