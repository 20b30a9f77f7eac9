// Stand-in for the graph library's drag tool: turns drag distances into coordinates from the start point. Direction 1 or 2 (up, down) drags vertically only, 4 or 8 (right, left) horizontally only, anything else freely.
package app.graphview;

import v.geom.Vec2;

public class DragTool {
  private final Vec2 start;
  private final byte direction;

  public DragTool(Vec2 start, byte direction) {
    this.start = start;
    this.direction = direction;
  }

  public double toX(double dx) {
    return start.getX() + (direction == 1 || direction == 2 ? 0 : dx);
  }

  public double toY(double dy) {
    return start.getY() + (direction == 4 || direction == 8 ? 0 : dy);
  }
}
