// Stand-in for the graph library's editable view graph: the selection (nodes, edges, labels, and the bends and ports of the graph), multi-select mode, update batches and the route cache.
package app.graphview;

import java.util.LinkedHashSet;
import java.util.Set;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graphview.hierarchy.RouteCache;
import v.base.NodeMap;

public class GraphController extends ViewGraph implements v.base.Graph, RealizerOwner {
  private final Set<Node> selectedNodes = new LinkedHashSet<>();
  private final Set<Edge> selectedEdges = new LinkedHashSet<>();
  private final Set<EdgeLabel> selectedLabels = new LinkedHashSet<>();
  private boolean multiSelect;
  private int updateDepth;
  private RouteCache cache;

  public void setSelected(Node node, boolean selected) {
    if (selected) selectedNodes.add(node); else selectedNodes.remove(node);
  }

  public void setSelected(Edge edge, boolean selected) {
    if (selected) selectedEdges.add(edge); else selectedEdges.remove(edge);
  }

  public void setSelected(EdgeLabel label, boolean selected) {
    label.setSelected(selected);
    if (selected) selectedLabels.add(label); else selectedLabels.remove(label);
  }

  public boolean isSelected(Object element) {
    return selectedNodes.contains(element) || selectedEdges.contains(element) || selectedLabels.contains(element);
  }

  /** Unselects every node, edge and label, and every bend and port of the graph. */
  public void clearSelection() {
    selectedNodes.clear();
    selectedEdges.clear();
    for (EdgeLabel l : selectedLabels) l.setSelected(false);
    selectedLabels.clear();
    for (NodeIterator it = nodes(); it.valid(); it.next()) {
      for (NodePort p : getRealizer(it.node()).getPorts()) p.setSelected(false);
    }
    for (EdgeCursor ec = edges(); ec.valid(); ec.next()) {
      for (Bend b : getEdgeRealizer(ec.edge()).getBends()) b.setSelected(false);
    }
  }

  /** The selected nodes. */
  public NodeIterator getNodes() {
    return NodeIterator.of(selectedNodes);
  }

  /** The selected edges. */
  public EdgeIterator getEdges() {
    return EdgeCursor.of(selectedEdges);
  }

  public boolean isMultiSelect() {
    return multiSelect;
  }

  public void setMultiSelect(boolean multiSelect) {
    this.multiSelect = multiSelect;
  }

  public void beginUpdate() {
    updateDepth++;
  }

  public void endUpdate() {
    if (updateDepth > 0) updateDepth--;
  }

  public RouteCache getCache() {
    return cache;
  }

  public void setCache(RouteCache cache) {
    this.cache = cache;
  }

  public v.base.NodeIterator nodeIterator() {
    NodeIterator it = nodes();
    return new v.base.NodeIterator() {
      public boolean hasNext() {
        return it.valid();
      }

      public v.base.Node next() {
        return it.node();
      }

      public void advance() {
        it.next();
      }
    };
  }

  public NodeMap get(Object key) {
    Object lookup = getDataLookup(key);
    return lookup instanceof NodeMap ? (NodeMap) lookup : null;
  }

  public java.util.List<Edge> getEdgeList() {
    java.util.List<Edge> list = new java.util.ArrayList<>();
    for (EdgeCursor ec = edges(); ec.valid(); ec.next()) list.add(ec.edge());
    return list;
  }
}
