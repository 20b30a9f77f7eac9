/*
 * Adapts a clip target to the painter interface: paint turns the target's clipped flag on for one
 * draw and then puts back its earlier value, and getBounds lets the target fill one reused
 * rectangle.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class ClippedPainter implements Painter {

  private final ClipTarget delegate;

  private final Rectangle bounds;

  ClippedPainter(ClipTarget delegate) {
    this.delegate = delegate;
    this.bounds = new Rectangle();
  }

  public void drawOn(Graphics2D g) {
  }

  public void paint(Graphics2D g) {
    // The earlier flag is saved before drawOn and restored after it, so the target's own clipping
    // setting is the same once painting ends.
    boolean clipped = delegate.isClipped();
    delegate.setClipped(true);
    delegate.drawOn(g);
    delegate.setClipped(clipped);
  }

  public Rectangle getBounds() {
    // The one Rectangle is returned on every call and changes on the next; both sizes are set to
    // -1 before the delegate fills it in.
    bounds.width = -1;
    bounds.height = -1;
    delegate.computeBounds(bounds);
    return bounds;
  }

}
