package app.graphview;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Hands the mouse back to the context menu handler's parent once its popup closes: at once when
 * the mouse is up, else as the pending action that the release runs.
 */
class PopupCloseListener implements PopupMenuListener {
  private final ContextMenuHandler handler;

  PopupCloseListener(ContextMenuHandler handler) {
    this.handler = handler;
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    if (ContextMenuHandler.isPressedHelper(handler)) {
      ContextMenuHandler.setPendingActionHelper(handler, handler::reactivateParent);
    } else {
      handler.reactivateParent();
    }
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }
}
