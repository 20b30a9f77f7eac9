// Stand-in for the viewer's popup display. The host here has no screen, so show keeps the menu and its place and tells the menu's listeners it became visible; close tells them it became invisible.
package app.graphview;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class PopupDisplay {
  private static JPopupMenu shown;
  private static double shownX;
  private static double shownY;

  private PopupDisplay() {
  }

  public static void show(JPopupMenu popup, double x, double y) {
    shown = popup;
    shownX = x;
    shownY = y;
    for (PopupMenuListener l : popup.getPopupMenuListeners()) l.popupMenuWillBecomeVisible(new PopupMenuEvent(popup));
  }

  public static void close() {
    JPopupMenu popup = shown;
    shown = null;
    if (popup != null) {
      for (PopupMenuListener l : popup.getPopupMenuListeners()) l.popupMenuWillBecomeInvisible(new PopupMenuEvent(popup));
    }
  }

  public static JPopupMenu getShown() {
    return shown;
  }

  public static double getShownX() {
    return shownX;
  }

  public static double getShownY() {
    return shownY;
  }
}
