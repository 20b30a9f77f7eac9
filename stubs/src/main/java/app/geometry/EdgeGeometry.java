// Stand-in for the graph library's edge geometry: the path of an edge (its end points and the bends between them) and its labels.
package app.geometry;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.graphview.Bend;
import app.graphview.EdgeLabelItem;
import app.graphview.EdgePath;

public class EdgeGeometry {
  private List<Point2D> points = new ArrayList<>();
  private final List<Bend> bends = new ArrayList<>();
  private final List<EdgeLabelItem> labels = new ArrayList<>();

  /** Takes the path's points; the inner ones become bends. */
  public void setPath(EdgePath path) {
    points = new ArrayList<>(path.getPoints());
    bends.clear();
    for (int i = 1; i < points.size() - 1; i++) bends.add(new Bend(points.get(i).getX(), points.get(i).getY()));
  }

  /** The path's points, empty until the edge is routed. */
  public List<Point2D> getPoints() {
    return Collections.unmodifiableList(points);
  }

  public List<Bend> getBends() {
    return bends;
  }

  public List<EdgeLabelItem> getLabels() {
    return labels;
  }

  /** Grows r to hold the path and the labels. */
  public void addBoundsTo(Rectangle r) {
    for (Point2D p : points) r.add(new Rectangle((int) Math.floor(p.getX()), (int) Math.floor(p.getY()), 1, 1));
    for (EdgeLabelItem l : labels) r.add(l.getBox().getBounds());
  }
}
