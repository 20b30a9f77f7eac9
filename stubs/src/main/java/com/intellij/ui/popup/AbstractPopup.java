// Stand-in for the host's popup: its content panel holds the component given; its bounds are kept (nothing is drawn here without a
// screen), moving to fit the screen keeps them inside the default screen's bounds; shown for an owner it tells its listeners, cancelled it
// tells them it closed, runs its final runnable and is disposed.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private boolean visible;
  private boolean ok;
  private boolean modalContext;
  private boolean requestFocus;
  private String caption;
  private String adText;
  private Dimension minimumSize;
  private Runnable finalRunnable;
  private Component owner;

  /** A popup whose content the subclass gives (an empty panel here). */
  public AbstractPopup() {
    this(new JPanel());
  }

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
    cancel(null);
  }

  /** Hides the popup: its listeners are told it closed (OK or not, as set), its final runnable runs, and it is disposed. */
  public void cancel(InputEvent e) {
    if (visible) {
      visible = false;
      for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
      if (finalRunnable != null) finalRunnable.run();
    }
    dispose();
  }

  public void addListener(JBPopupListener listener) { listeners.add(listener); }

  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }

  public void setOk(boolean ok) { this.ok = ok; }

  public void setAdText(String s, int alignment) { adText = s; }

  public String getAdText() { return adText; }

  public CaptionPanel getTitle() { return new CaptionPanel(); }

  public void setCaption(String title) { caption = title; }

  public String getCaption() { return caption; }

  public boolean isModalContext() { return modalContext; }

  public void setFinalRunnable(Runnable finalRunnable) { this.finalRunnable = finalRunnable; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public void setMinimumSize(Dimension size) { minimumSize = size; }

  public boolean isVisible() { return visible; }

  public boolean isPersistent() { return false; }

  public boolean isFocused() { return visible && requestFocus; }

  public boolean isNativePopup() { return false; }

  public boolean canShow() { return !disposed && !visible; }

  public void setShowHints(boolean show) {}

  public Dimension getSize() { return size; }

  public void pack(boolean width, boolean height) {
    Dimension preferred = content.getPreferredSize();
    size = new Dimension(width ? preferred.width : size.width, height ? preferred.height : size.height);
  }

  public JComponent getComponent() { return content; }

  /** The project of the component the popup is shown for (none here: the stand-in keeps no project for a component). */
  public Project getProject() { return null; }

  public Point getBestPositionFor(DataContext dataContext) { return new Point(location); }

  /** Tells the listeners the popup is about to show. */
  protected void beforeShow() {
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
  }

  /** The window of the project's frame that has the focus (none without a display). */
  protected Window getCurrentWindow(Project project) {
    return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  /** Shows the popup for [owner] at [point] (relative to the owner, or on the screen when there is none). */
  protected void showAt(Component owner, Point point) {
    if (!canShow()) return;
    this.owner = owner;
    if (point != null) location.setLocation(point);
    beforeShow();
    visible = true;
  }

  public Component getOwner() { return owner; }

  public void show(@org.jetbrains.annotations.NotNull Component owner) { showAt(owner, null); }

  public void show(RelativePoint point) { showAt(point.getComponent(), point.getOriginalPoint()); }

  public void showInCenterOf(Component component) { showAt(component, new Point(component.getWidth() / 2, component.getHeight() / 2)); }

  public void showUnderneathOf(Component component) { showUnderneathOf(component, true); }

  public void showUnderneathOf(Component component, boolean useAlignment) { showAt(component, new Point(0, component.getHeight())); }

  public void showInBestPositionFor(DataContext dataContext) { showAt(null, getBestPositionFor(dataContext)); }

  public void showInBestPositionFor(Editor editor) { showAt(editor.getContentComponent(), null); }

  public void showInScreenCoordinates(Component owner, Point point) { showAt(owner, point); }

  public void showInFocusCenter() { showAt(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), null); }

  public void showCenteredInCurrentWindow(Project project) { showAt(getCurrentWindow(project), null); }

  public void showImpl(PopupShowOptionsBuilder showOptions) {
    var options = showOptions.build();
    showAt(options.getOwner(), new Point(options.getScreenX(), options.getScreenY()));
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  @Override
  public void dispose() {
    disposed = true;
    visible = false;
  }

  /** The popup's content panel: the component it shows is its first child. */
  public static class MyContentPanel extends JPanel {
    public MyContentPanel(JComponent component) {
      super(new BorderLayout());
      add(component, BorderLayout.CENTER);
    }
  }
}
