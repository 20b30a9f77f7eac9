package app.graphview;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The component that shows a graph: world coordinates are view pixels divided by the zoom, offset
 * by the view point. A MouseTracker keeps the last mouse event it received; one mouse handler at a
 * time gets the mouse.
 */
public class GraphView extends JComponent {
  private final GraphController graph;
  private final MouseTracker tracker = new MouseTracker();
  private GraphMouseHandler handler;
  private double zoom = 1;
  private double viewX;
  private double viewY;

  public GraphView(GraphController graph) {
    this.graph = graph;
    addMouseListener(tracker);
    addMouseMotionListener(tracker);
  }

  public GraphController getGraph() {
    return graph;
  }

  public MouseEvent getLastMouseEvent() {
    return tracker.lastEvent;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public void setViewPoint(double x, double y) {
    this.viewX = x;
    this.viewY = y;
  }

  public double toWorldX(int x) {
    return viewX + x / zoom;
  }

  public double toWorldY(int y) {
    return viewY + y / zoom;
  }

  /** Gives the mouse to the handler, taking it from the one that had it. */
  public void setHandler(GraphMouseHandler handler) {
    if (this.handler != null) {
      removeMouseListener(this.handler);
      removeMouseMotionListener(this.handler);
    }
    this.handler = handler;
    if (handler != null) {
      addMouseListener(handler);
      addMouseMotionListener(handler);
    }
  }

  public GraphMouseHandler getHandler() {
    return handler;
  }
}
