// Stand-in for the graph library's layout provider: the geometry of each node, edge and label, and the bounds of all.
package app.geometry;

import java.awt.Rectangle;

public interface LayoutProvider {
  NodeGeometry getNodeRealizer(Object node);

  EdgeGeometry getEdgeRealizer(Object edge);

  NodeLabelGeometry[] getNodeLabelModels(Object node);

  EdgeLabelGeometry[] getEdgeLabelModels(Object edge);

  Rectangle getBounds();
}
