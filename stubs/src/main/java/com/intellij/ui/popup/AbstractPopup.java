// Stand-in for the host's popup: its content panel holds the component given; its bounds are kept (nothing is drawn here without a
// screen), moving to fit the screen keeps them inside the default screen's bounds; cancelling disposes it.
package com.intellij.ui.popup;

import com.intellij.openapi.ui.popup.JBPopup;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

public class AbstractPopup implements JBPopup {
  private final JComponent content;
  private Dimension size;
  private final Point location = new Point();
  private boolean disposed;

  public AbstractPopup(JComponent component) {
    content = new MyContentPanel(component);
    size = content.getPreferredSize();
  }

  @Override
  public JComponent getContent() {
    return content;
  }

  @Override
  public void setSize(Dimension size) {
    this.size = new Dimension(size);
  }

  @Override
  public void moveToFitScreen() {
    if (GraphicsEnvironment.isHeadless() || size == null) return;
    Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
    location.x = Math.max(screen.x, Math.min(location.x, screen.x + screen.width - size.width));
    location.y = Math.max(screen.y, Math.min(location.y, screen.y + screen.height - size.height));
  }

  @Override
  public void cancel() {
    dispose();
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
  }

  /** The popup's content panel: the component it shows is its first child. */
  public static class MyContentPanel extends JPanel {
    public MyContentPanel(JComponent component) {
      super(new BorderLayout());
      add(component, BorderLayout.CENTER);
    }
  }
}
