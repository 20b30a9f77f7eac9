/*
 * Wraps a drawable as a painter, sending both drawOn and paint to the drawable's paint and
 * getBounds to its getBounds.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DrawableAdapter implements Painter {

  private final Drawable drawable;

  DrawableAdapter (Drawable drawable) {
    this.drawable = drawable;
  }

  public void drawOn(Graphics2D g) {
    drawable.paint(g);
  }

  public void paint(Graphics2D g) {
    drawable.paint(g);
  }

  public Rectangle getBounds() {
    return drawable.getBounds();
  }
}
