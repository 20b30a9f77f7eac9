package app.graphview;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * A mouse handler of a graph view: converts view pixels to world coordinates, finds what lies
 * under a point, and can hand the mouse back to the handler it took it from (its parent).
 */
public class GraphMouseHandler extends MouseInputAdapter {
  protected GraphView view;
  protected MouseEvent lastPressEvent;
  private GraphMouseHandler parent;

  public GraphMouseHandler() {
  }

  public GraphMouseHandler(GraphView view) {
    this.view = view;
  }

  public void setParent(GraphMouseHandler parent) {
    this.parent = parent;
  }

  public GraphMouseHandler getParent() {
    return parent;
  }

  public MouseEvent getLastPressEvent() {
    return lastPressEvent;
  }

  public GraphController getGraphController() {
    return view.getGraph();
  }

  protected double toWorldX(int x) {
    return view.toWorldX(x);
  }

  protected double toWorldY(int y) {
    return view.toWorldY(y);
  }

  protected HitTarget findHitTarget(double x, double y) {
    return HitTarget.find(getGraphController(), x, y);
  }

  /** Hands the view's mouse back to the parent, if there is one. */
  public void reactivateParent() {
    if (view != null && parent != null) view.setHandler(parent);
  }
}
