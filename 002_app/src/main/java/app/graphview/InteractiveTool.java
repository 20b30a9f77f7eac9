/*
 * Declares a tool that is initialized with its context, viewer and origin, is hit-tested at a
 * point, and gives a cursor for each mode.
 */
package app.graphview;

import java.awt.Cursor;

public interface InteractiveTool extends Tool{
  public void initialize(ToolContext ic, Viewer c, Origin wc);

  public boolean hitTest(double x, double y);

  public Cursor getCursor(Mode mode);
}
