/*
 * Captures, when built, the graph's bounding box widened by the insets of one grid column and row,
 * together with the graph's nodes. Later it shifts those nodes so the box's centre lands on the
 * centre of that column-and-row cell. Width, height and centre are fixed at construction, so nodes
 * that move afterwards do not change them.
 */
package app.layout.force;

import java.awt.Rectangle;

import app.geom.Point;
import app.graph.NodeQueue;
import app.layout.LayoutGraph;
import app.layout.LayoutUtil;
import app.layout.grid.Column;
import app.layout.grid.Row;

class LayoutBounds {
    private final LayoutGraph graph;
    private final NodeQueue nodes;
    private final GridInfo margins;
    private final double width;
    private final double height;
    private final Point center;

    LayoutBounds(GridInfo margins, LayoutGraph graph) {
        this.graph = graph;
        this.margins = margins;
        this.nodes = new NodeQueue(graph.nodes());
        Rectangle bounds = graph.getBoundingBox();
        Column hmargins = margins.getColumn();
        Row vmargins = margins.getRow();
        // A box from x 0 to 100 with left and right insets of 10 gives width 120 and centre x 50.
        double left = bounds.getMinX() - hmargins.getLeftInset();
        double right = bounds.getMaxX() + hmargins.getRightInset();
        this.width = right - left;
        double top = bounds.getMinY() - vmargins.getTopInset();
        double bottom = bounds.getMaxY() + vmargins.getBottomInset();
        this.height = bottom - top;
        this.center = new Point((right + left) / 2.0D, (bottom + top) / 2.0D);
    }

    public int getHorizontalSegments() {
        return this.margins.getColumn().getIndex();
    }

    public int getVerticalSegments() {
        return this.margins.getRow().getIndex();
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    /**
     * The offset is the cell centre minus the fixed box centre. A box centred at x 50 and a column
     * at 200 with width 100 move the nodes right by 250 - 50 = 200, and unless the column changes,
     * a second call moves them 200 more.
     */
    public void recenter() {
        Column hmargins = this.margins.getColumn();
        Row vmargins = this.margins.getRow();
        Point oldCenter = new Point(hmargins.getPosition() + hmargins.getWidth() / 2.0D, vmargins.getPosition() + vmargins.getHeight() / 2.0D);
        LayoutUtil.moveNodes(this.graph, this.nodes.nodes(), oldCenter.x - this.center.x, oldCenter.y - this.center.y);
    }
}
