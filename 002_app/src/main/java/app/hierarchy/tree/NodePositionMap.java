package app.hierarchy.tree;

import app.graphview.GraphController;
import app.layout.NodeLayout;
import v.graph.Node;

/**
 * Map which returns the size of a node's layout, or a zero size if the node
 * has no layout.
 */
public class NodePositionMap extends v.util.MapAdapter {
	private final GraphController graph;
	private v.geom.SizeD fallbackPosition;

	public NodePositionMap(GraphController graph) {
		fallbackPosition = new v.geom.SizeD(0, 0);
		this.graph = graph;
	}

	/**
	 * The key must be a Node with a realizer in the graph. A node without a layout gets the same
	 * shared zero-size object on every call.
	 */
	public Object get(Object paramObject) {
		Node node = (Node) paramObject;
		NodeLayout layout = graph.getRealizer(node).getNodeLayout();
		if (layout != null) {
			return layout.getSize();
		} else {
			return fallbackPosition;
		}
	}
}
