package app.graphview;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The path calculator that every layout registry entry starts with: the straight line from the
 * source point to the target point.
 */
public class DefaultRouteResolver implements Q9 {
  public byte resolve(Session w, RouteContext ctx, GeneralPath path, Point2D src, Point2D tgt) {
    path.reset();
    path.moveTo(src.getX(), src.getY());
    path.lineTo(tgt.getX(), tgt.getY());
    return 0;
  }
}
