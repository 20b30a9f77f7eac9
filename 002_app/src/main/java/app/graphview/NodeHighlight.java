/*
 * Paints a highlight for one edge of a graph by passing the edge's view and a bounds style to the
 * owning painter. Graph and edge are held only by weak references, so the highlight does not keep
 * them alive. If either is unset or has been collected, painting does nothing.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import app.graph.Edge;
import app.render.BoundsStyle;

/**
 * Implementation for {@link Drawable} that paints a highlight for an edge of a
 * graph; graph and edge are held by weak references.
 */
final class NodeHighlight implements Drawable {
  private WeakReference graphRef;
  private WeakReference nodeRef;
  private BoundsStyle nodeBounds;
  private final HighlightPainter owner;

  NodeHighlight(final HighlightPainter owner) {
    super();
    this.owner = owner;
  }

  public void paint(final Graphics2D context) {
    paintNode(context, this.getGraph(), this.getNode());
  }

  private void paintNode(final Graphics2D context, final ViewGraph graph2d, final Edge node) {
    if (graph2d != null) {
      if (node != null) {
        this.owner.paintHighlight(context, graph2d.getEdgeView(node), this.nodeBounds);
      }
    }
  }

  public Rectangle getBounds() {
    return this.computeBounds(this.getGraph(), this.getNode());
  }

  private Rectangle computeBounds(final ViewGraph graph2d, final Edge node) {
    if (graph2d == null) {
      // A rectangle with width and height of -1 stands for empty bounds.
      return new Rectangle(0, 0, -1, -1);
    }
    else if (node != null) {
      return this.owner.getHighlightBounds(graph2d.getEdgeView(node), this.nodeBounds);
    }
    return new Rectangle(0, 0, -1, -1);
  }

  void setNode(final ViewGraph graph, final Edge node, final BoundsStyle nodeBounds) {
    // Passing null for graph or edge clears the highlight; later paint calls then draw nothing and
    // getBounds returns the empty rectangle.
    this.graphRef = graph == null ? null : new WeakReference(graph);
    this.nodeRef = node == null ? null : new WeakReference(node);
    this.nodeBounds = nodeBounds;
  }

  private ViewGraph getGraph() {
    final WeakReference wr = this.graphRef;
    return wr == null ? null : (ViewGraph) wr.get();
  }

  private Edge getNode() {
    final WeakReference wr = this.nodeRef;
    return wr == null ? null : (Edge) wr.get();
  }
}
