/*
 * Drives a context menu handler over a two-node graph whose edge has one bend, by dispatching
 * right presses to the view. An anonymous subclass stores each hit kind from classifyHit in the
 * hit field and builds menus with one item, or none when withMenus is false. The popup is closed
 * after each test so that none carries over.
 */
package app.graphview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Arrays;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.graph.Edge;
import app.graph.Node;

class ContextMenuHandlerTest {
  private final GraphController graph = new GraphController();
  private final Node a = graph.createNode(0, 0, 60, 40, "a");
  private final Node b = graph.createNode(200, 0, 60, 40, "b");
  private final Edge edge = graph.createEdge(a, b);
  private final GraphView view = new GraphView(graph);
  /**
   * Stays -1 until a press has been classified.
   */
  private int hit = -1;

  private ContextMenuHandler handler(boolean withMenus) {
    // The edge runs from (60,20) through a bend at (130,60) to (200,20), so the middle point can
    // be pressed as a bend.
    graph.getEdgeRealizer(edge).setPath(new EdgePath(Arrays.asList(new Point2D.Double(60, 20), new Point2D.Double(130, 60), new Point2D.Double(200, 20))));
    ContextMenuHandler handler = new ContextMenuHandler(view) {
      protected int classifyHit(HitTarget target, double u, double v) {
        // Passes the result through unchanged and only records it.
        return hit = super.classifyHit(target, u, v);
      }

      public JPopupMenu getNodePopup(Node node) {
        JPopupMenu menu = new JPopupMenu();
        if (withMenus) menu.add("Delete");
        return menu;
      }

      public JPopupMenu getBendPopup(Bend bend) {
        // The bend and edge menus reuse the selection menu, so they are empty whenever withMenus
        // is false.
        return getSelectionPopup(0, 0);
      }

      public JPopupMenu getEdgePopup(Edge edge) {
        return getSelectionPopup(0, 0);
      }

      public JPopupMenu getSelectionPopup(double u, double v) {
        JPopupMenu menu = new JPopupMenu();
        if (withMenus) menu.add("Copy");
        return menu;
      }
    };
    view.setHandler(handler);
    return handler;
  }

  private void press(int x, int y) {
    // A right-button press at view pixels with a click count of 1.
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
  }

  @AfterEach
  void closePopup() {
    PopupDisplay.close();
  }

  /** The context-menu job: a right press on a node selects it and shows its menu. */
  @Test
  void rightPressOnANodeSelectsItAndShowsItsMenu() {
    ContextMenuHandler handler = handler(true);
    // At zoom 2 with the view point at 0,0, pixel (60,20) becomes world (30,10), which lies inside
    // node a at (0,0) sized 60 by 40.
    view.setZoom(2);
    press(60, 20);
    assertEquals(ContextMenuHandler.NODE_HIT, hit);
    assertTrue(graph.isSelected(a));
    assertEquals(1, PopupDisplay.getShown().getComponentCount());
    // The popup is expected at world x 30, not at pixel 60.
    assertEquals(30, PopupDisplay.getShownX(), 0, "world coordinates");
    // The handler's last press and the view tracker's last event are the same event object.
    assertSame(handler.getLastPressEvent(), view.getLastMouseEvent());
  }

  @Test
  void hitsAreClassifiedByPriority() {
    handler(true);
    press(130, 60);
    assertEquals(ContextMenuHandler.BEND_HIT, hit);
    assertTrue(graph.getEdgeRealizer(edge).getBends().get(0).isSelected());
    // (95,40) is the midpoint of the segment from (60,20) to (130,60), away from both the nodes
    // and the bend.
    press(95, 40);
    assertEquals(ContextMenuHandler.EDGE_HIT, hit);
    assertTrue(graph.isSelected(edge));
    // Nothing lies at (500,500).
    press(500, 500);
    assertEquals(ContextMenuHandler.SELECTION_HIT, hit, "off the graph without multi-select");
    assertTrue(graph.isSelected(edge), "the selection is kept for its menu");
    // With multi-select on, the same empty spot counts as paper rather than selection.
    graph.setMultiSelect(true);
    press(500, 500);
    assertEquals(ContextMenuHandler.PAPER_HIT, hit);
  }

  @Test
  void anEmptyMenuChangesNothingAndHandsBackTheMouse() {
    GraphMouseHandler parent = new GraphMouseHandler(view);
    ContextMenuHandler handler = handler(false);
    handler.setParent(parent);
    // (10,10) is inside node a, but its menu is empty, so no popup and no selection are expected,
    // and the mouse goes straight back to the parent.
    press(10, 10);
    assertNull(PopupDisplay.getShown());
    assertFalse(graph.isSelected(a));
    assertSame(parent, view.getHandler());
  }

  @Test
  void closingTheMenuWhileTheMouseIsDownWaitsForTheRelease() {
    GraphMouseHandler parent = new GraphMouseHandler(view);
    ContextMenuHandler handler = handler(true);
    handler.setParent(parent);
    press(10, 10);
    // The press has had no release yet, so closing the popup only leaves a pending action, and the
    // handler keeps the mouse until the release below runs it.
    PopupDisplay.close();
    assertSame(handler, view.getHandler());
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON3));
    assertSame(parent, view.getHandler());
  }
}
