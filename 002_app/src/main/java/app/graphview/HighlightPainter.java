package app.graphview;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

import app.geometry.EdgeGeometry;
import app.graph.Edge;
import app.render.BoundsStyle;

/**
 * Paints highlights of edges: the edge's path drawn over in the style's color and width.
 */
public class HighlightPainter {
  /** A drawable that highlights the edge of the graph while both are alive. */
  public Drawable createHighlight(ViewGraph graph, Edge edge, BoundsStyle style) {
    NodeHighlight highlight = new NodeHighlight(this);
    highlight.setNode(graph, edge, style);
    return highlight;
  }

  void paintHighlight(Graphics2D g, EdgeGeometry view, BoundsStyle style) {
    List<Point2D> points = view.getPoints();
    if (points.size() < 2) return;
    Path2D.Double path = new Path2D.Double();
    path.moveTo(points.get(0).getX(), points.get(0).getY());
    for (int i = 1; i < points.size(); i++) path.lineTo(points.get(i).getX(), points.get(i).getY());
    g.setColor(style.getColor());
    g.setStroke(new BasicStroke(style.getWidth()));
    g.draw(path);
  }

  /** The path's area grown by the style's width; empty (negative size) for an edge without a path. */
  Rectangle getHighlightBounds(EdgeGeometry view, BoundsStyle style) {
    Rectangle r = new Rectangle(0, 0, -1, -1);
    view.addBoundsTo(r);
    if (r.width < 0) return r;
    int grow = (int) Math.ceil(style.getWidth());
    r.grow(grow, grow);
    return r;
  }
}
