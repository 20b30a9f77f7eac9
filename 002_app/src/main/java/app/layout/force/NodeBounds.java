/*
 * Answers NodeProperties queries from grid and layout data. The degree query returns the row index
 * of the node's grid cell, and the weight and radius queries return the top and bottom of the
 * node's vertical extent.
 */
package app.layout.force;

import app.geom.Size;
import app.graph.DataLookup;
import app.graph.Node;

class NodeBounds
        implements NodeProperties {
    private final GridLayoutData graph;
    private final DataLookup labels;

    NodeBounds(GridLayoutData graph, DataLookup labels) {
        this.graph = graph;
        this.labels = labels;
    }

    public int getNodeDegree(Node node) {
        return this.graph.getGrid().getCell(node).getRow().getIndex();
    }

    public double getNodeWeight(Node node) {
        Size size = this.labels == null ? null : (Size) this.labels.get(node);
        // With a Size from labels, the extent is centred on the node: centre y 100 and height 40
        // give 80 here and 120 in getNodeRadius. Without one, the node's own y and height are
        // used.
        return size != null ? this.graph.getLayoutGraph().getCenterY(node) - size.getHeight() / 2.0D : this.graph.getLayoutGraph().getY(node);
    }

    public double getNodeRadius(Node node) {
        Size size = this.labels == null ? null : (Size) this.labels.get(node);
        return size != null ? this.graph.getLayoutGraph().getCenterY(node) + size.getHeight() / 2.0D : this.graph.getLayoutGraph().getY(node) + this.graph.getLayoutGraph().getHeight(node);
    }
}
