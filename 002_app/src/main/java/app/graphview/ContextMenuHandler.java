/*
 * Opens a context menu for the graph item under a right-button or popup-trigger press. The press
 * point is converted to world coordinates, the item there is found and sorted into one hit kind,
 * and the matching factory method builds the menu. Unless turned off, the selection then moves to
 * the hit item, a controller update begins and the menu is shown. Subclasses supply menus by
 * overriding the get*Popup methods, which return empty menus by default. A release while a pending
 * action is set hands control back to the parent handler.
 */
package app.graphview;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;

public abstract class ContextMenuHandler extends GraphMouseHandler {
	/**
	 * When false, showContextMenu still shows the popup but leaves the selection as it was.
	 */
	private boolean popupsEnabled = true;
	/**
	 * True from a press until the next release; other code reads it only through isPressedHelper.
	 */
	private boolean pressed;

	/**
	 * Written only through setPendingActionHelper; mouseReleased reactivates the parent only while
	 * this is non-null.
	 */
	private Runnable pendingAction;
	/**
	 * Chooses which node-count rule hitNode applies.
	 */
	private boolean active = true;

	/**
	 * Hit kinds returned by classifyHit and handled by applyHit and getPopup; NO_HIT has no case
	 * in either switch.
	 */
	public static final int NODE_HIT = 0;
	public static final int BEND_HIT = 1;
	public static final int EDGE_LABEL_HIT = 2;
	public static final int EDGE_HIT = 3;
	public static final int NODE_LABEL_HIT = 4;
	public static final int PAPER_HIT = 5;
	public static final int SELECTION_HIT = 6;
	public static final int NO_HIT = 7;
	public static final int NODE_PORT_HIT = 8;

	public ContextMenuHandler() {
	}

	public ContextMenuHandler(GraphView view) {
		super(view);
	}

	public void mousePressed(MouseEvent event) {
		pressed = true;
		// The right-button test opens the menu on press even on platforms that report the popup
		// trigger only on release.
		if (event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event)) {
			lastPressEvent = event;
			// Hit testing and popup placement below work in world units, not screen pixels.
			final double x = toWorldX(event.getX());
			final double y = toWorldY(event.getY());
			showContextMenu(x, y);
		}
	}

	public void reactivateParent() {
		super.reactivateParent();
	}

	public void mouseReleased(MouseEvent event) {
		pressed = false;
		// With no pending action the handler keeps control after the button is released.
		if (this.pendingAction != null) {
			reactivateParent();
		}
	}

	// Returns the type of hit
	protected int classifyHit(HitTarget target, double u, double v) {
		// The tests run in priority order and the first match wins, so a target with both a bend
		// and an edge becomes BEND_HIT. hitPaper and hitSelection test opposite values of
		// isMultiSelect, so a point that passes no item test ends as PAPER_HIT or SELECTION_HIT.
		if (hitNode(target, u, v)) {
			return NODE_HIT;
		}
		if (hitBend(target, u, v)) {
			return BEND_HIT;
		}
		if (hitEdgeLabel(target, u, v)) {
			return EDGE_LABEL_HIT;
		}
		if (hitEdge(target, u, v)) {
			return EDGE_HIT;
		}
		if (hitNodePort(target, u, v)) {
			return NODE_PORT_HIT;
		}
		if (hitNodeLabel(target, u, v)) {
			return NODE_LABEL_HIT;
		}
		if (hitPaper(target, u, v)) {
			return PAPER_HIT;
		}
		if (hitSelection(target, u, v)) {
			return SELECTION_HIT;
		}
		return NO_HIT;
	}

	protected void applyHit(HitTarget target, double u, double v, int hit) {
		GraphController gc = getGraphController();

		// Each item hit replaces the whole selection with that one item; SELECTION_HIT keeps the
		// current selection so the menu acts on it.
		switch (hit) {
		case NODE_HIT:
			clearSelection(gc);
			selectNode(gc, target.getNode(), true);
			break;
		case BEND_HIT:
			clearSelection(gc);
			selectBend(gc, target.getBend(), true);
			break;
		case EDGE_LABEL_HIT:
			clearSelection(gc);
			selectEdgeLabel(gc, target.getEdgeLabel(), true);
			break;
		case EDGE_HIT:
			clearSelection(gc);
			selectEdge(gc, target.getEdge(), true);
			break;
		case NODE_LABEL_HIT:
			clearSelection(gc);
			selectEdgeLabel(gc, target.getNodeLabel(), true);
			break;
		case PAPER_HIT:
			clearSelection(gc);
			break;
		case SELECTION_HIT:
			// no change
			break;
		case NODE_PORT_HIT:
			clearSelection(gc);
			selectPort(gc, target.getNodePort(), true);
			break;
		}
	}

	protected boolean isMultiSelect(GraphController gc) {
		return gc.isMultiSelect();
	}

	protected void clearSelection(GraphController gc) {
		gc.clearSelection();
	}

	protected void selectPort(GraphController gc, NodePort port, boolean flag) {
		// Ports and bends are marked on the object itself rather than through the controller.
		port.setSelected(flag);
	}

	protected void selectNode(GraphController gc, Node node, boolean flag) {
		gc.setSelected(node, flag);
	}

	protected void selectEdgeLabel(GraphController gc, EdgeLabel label, boolean flag) {
		gc.setSelected(label, flag);
	}

	protected void selectEdge(GraphController gc, Edge edge, boolean flag) {
		gc.setSelected(edge, flag);
	}

	protected void selectBend(GraphController gc, Bend bend, boolean flag) {
		bend.setSelected(flag);
	}

	protected void showContextMenu(double u, double v) {
		final GraphController gc = getGraphController();
		// Created up front but attached only once a popup will really be shown.
		final PopupCloseListener closeListener = new PopupCloseListener(this);

		final HitTarget target = findHitTarget(u, v);
		final int hit = classifyHit(target, u, v);

		JPopupMenu popup = getPopup(target, u, v, hit);

		// An empty or missing menu hands control back to the parent, and for a missing menu, or
		// an empty one without Options.ALLOW_EMPTY_POPUP, nothing more happens.
		if (popup == null || popup.getComponentCount() == 0) {
			reactivateParent();
			if (popup == null || !Options.ALLOW_EMPTY_POPUP) {
				return;
			}
		}
		popup.addPopupMenuListener(closeListener);
		if (this.popupsEnabled) {
			applyHit(target, u, v, hit);
		}

		// The update starts only after the selection change, just before the popup appears.
		gc.beginUpdate();

		// Display the popup menu
		showPopup(popup, u, v);
	}

	protected JPopupMenu getPopup(HitTarget target, double u, double v, int hit) {
		JPopupMenu popup = null;

		// NO_HIT leaves popup null, and showContextMenu then returns without showing anything.
		switch (hit) {
		case NODE_HIT:
			popup = getNodePopup(target.getNode());
			break;
		case BEND_HIT:
			popup = getBendPopup(target.getBend());
			break;
		case EDGE_LABEL_HIT:
			popup = getEdgeLabelPopup(target.getEdgeLabel());
			break;
		case EDGE_HIT:
			popup = getEdgePopup(target.getEdge());
			break;
		case NODE_LABEL_HIT:
			popup = getNodeLabelPopup(target.getNodeLabel());
			break;
		case PAPER_HIT:
			popup = getPaperPopup(u, v);
			break;
		case SELECTION_HIT:
			popup = getSelectionPopup(u, v);
			break;
		case NODE_PORT_HIT:
			popup = getNodePortPopup(target.getNodePort());
			break;
		}
		return popup;
	}

	protected void showPopup(JPopupMenu popup, double u, double v) {
		PopupDisplay.show(popup, u, v);
	}

	public JPopupMenu getNodePopup(Node node) {
		// The default menus are empty, so without an override nothing appears unless
		// Options.ALLOW_EMPTY_POPUP is set.
		return new JPopupMenu();
	}

	public JPopupMenu getBendPopup(Bend bend) {
		return new JPopupMenu();
	}

	public JPopupMenu getEdgePopup(Edge edge) {
		return new JPopupMenu();
	}

	public JPopupMenu getPaperPopup(double u, double v) {
		return new JPopupMenu();
	}

	public JPopupMenu getSelectionPopup(double u, double v) {
		return new JPopupMenu();
	}

	public JPopupMenu getEdgeLabelPopup(EdgeLabelItem item) {
		// the default popup menu is empty
		return new JPopupMenu();
	}

	public JPopupMenu getNodePortPopup(NodePort port) {
		// the default popup menu is empty
		return new JPopupMenu();
	}

	public JPopupMenu getNodeLabelPopup(NodeLabelItem block) {
		// the default popup menu is empty
		return new JPopupMenu();
	}

	/**
	 * Sets whether the selection is updated to the hit item before a popup is shown.
	 * The default is enabled.
	 */
	public void setPopupsEnabled(boolean flag) {
		this.popupsEnabled = flag;
	}

	/**
	 * Returns whether the selection is updated to the hit item before a popup is shown.
	 */
	public boolean isPopupsEnabled() {
		return this.popupsEnabled;
	}

	// Filter methods

	private boolean hitNode(HitTarget h, double u, double v) {
		// Node hits count only when the controller holds few nodes. When active, a count of 1
		// passes and 2 falls through to the later tests. When inactive, the count must be 0.
		NodeIterator ni = getGraphController().getNodes();
		Node node = h.getNode();
		if (isActive()) {
			return node != null && ni.size() <= 1;
		} else {
			return node != null && ni.size() == 0;
		}
	}

	private boolean hitEdge(HitTarget h, double u, double v) {
		EdgeIterator ei = getGraphController().getEdges();
		// A node-free target with an edge counts only while the controller's edge count is 0 or 1.
		return (h.getEdge() != null && ei.size() <= 1);
	}

	private boolean hitBend(HitTarget h, double u, double v) {
		return h.getBend() != null;
	}

	private boolean hitNodePort(HitTarget h, double u, double v) {
		return h.getNodePort() != null;
	}

	private boolean hitNodeLabel(HitTarget h, double u, double v) {
		return h.getNodeLabel() != null;
	}

	private boolean hitEdgeLabel(HitTarget h, double u, double v) {
		return h.getEdgeLabel() != null;
	}

	private boolean hitPaper(HitTarget h, double u, double v) {
		return isMultiSelect(getGraphController());
	}

	private boolean hitSelection(HitTarget h, double u, double v) {
		return !isMultiSelect(getGraphController());
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Sets the pending action of the given handler and returns it.
	 */
	static Runnable setPendingActionHelper(ContextMenuHandler handler, Runnable pendingAction) {
		// The assignment expression yields the stored value, so the caller gets back the same
		// Runnable.
		return handler.pendingAction = pendingAction;
	}

	/**
	 * Returns the pending action of the given handler.
	 */
	static Runnable getPendingActionHelper(ContextMenuHandler handler) {
		return handler.pendingAction;
	}

	/**
	 * Returns the internal <code>pressed</code> flag of the given handler.
	 */
	static boolean isPressedHelper(ContextMenuHandler context) {
		return context.pressed;
	}
}
