/*
 * Declares one method that takes a session, a route context, a path and source and target points
 * and returns a byte.
 */
package app.graphview;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface Q9 {
  public byte resolve(Session w, RouteContext ctx, GeneralPath path, Point2D src, Point2D tgt);
}
