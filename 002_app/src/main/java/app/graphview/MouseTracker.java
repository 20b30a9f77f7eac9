/*
 * Records the most recent mouse event of every kind on one shared field, so other code can read
 * where and how the pointer last acted.
 */
package app.graphview;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Internal helper class that tracks the last mouse event.
 */
final class MouseTracker implements MouseInputListener {
  /**
   * Holds null until the first event arrives; each callback overwrites it.
   */
  MouseEvent lastEvent;

  MouseTracker() {
  }

  public void mouseClicked(final MouseEvent event) {
    this.lastEvent = event;
  }

  public void mouseEntered(final MouseEvent event) {
    this.lastEvent = event;
  }

  public void mouseExited(final MouseEvent event) {
    this.lastEvent = event;
  }

  public void mousePressed(final MouseEvent event) {
    this.lastEvent = event;
  }

  public void mouseReleased(final MouseEvent event) {
    this.lastEvent = event;
  }

  public void mouseDragged(final MouseEvent event) {
    this.lastEvent = event;
  }

  public void mouseMoved(final MouseEvent event) {
    this.lastEvent = event;
  }
}
