/*
 * Answers layout queries for a graph by preferring a delegate provider for the nodes and edges
 * that existed when it was built, and falling back to the graph itself for anything else. The
 * constructor records those elements as keys in weak maps, so removed elements can be collected
 * and drop out of the snapshot. Each getter checks membership first: members go to the delegate,
 * and a NullPointerException from the delegate also falls back to the graph. getBounds starts from
 * the delegate's rectangle and widens it with the views of elements outside the snapshot.
 */
package app.graphview;

import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

import app.geometry.EdgeGeometry;
import app.geometry.EdgeLabelGeometry;
import app.geometry.LayoutProvider;
import app.geometry.NodeGeometry;
import app.geometry.NodeLabelGeometry;
import app.graph.EdgeIterator;
import app.graph.NodeIterator;

final class FallbackRealizerProvider implements LayoutProvider {
  private final Map weakNodes;
  private final Map weakEdges;
  private final ViewGraph graph;
  private final LayoutProvider delegate;

  FallbackRealizerProvider(final ViewGraph graph, final LayoutProvider delegate) {
    super();
    // The flag is read once; if it is set, each loop stops after its first element, so at most one
    // node and one edge are recorded.
    final boolean halted = EdgePath.haltFlag;
    this.graph = graph;
    this.delegate = delegate;
    this.weakNodes = new WeakHashMap();
    for (NodeIterator nit = graph.nodes(); nit.isValid(); nit.next()) {

      // Only the key matters; the null value just marks membership.
      weakNodes.put(nit.node(), null);
      if (halted) {
        break;
      }
    }
    this.weakEdges = new WeakHashMap();
    for (EdgeIterator it = graph.edges(); it.isValid(); it.next()) {
      weakEdges.put(it.edge(), null);
      if (halted) {
        break;
      }
    }
  }

  public NodeGeometry getNodeRealizer(final Object node) {
    if (this.weakNodes.containsKey(node)) {
      try {
        return this.delegate.getNodeRealizer(node);
      } catch (NullPointerException exception) {
        // A delegate that cannot answer for a recorded node falls back to the graph's own
        // realizer, the same as an unrecorded node.
        return this.graph.getNodeRealizer(node);
      }
    } else {
      return this.graph.getNodeRealizer(node);
    }
  }
  public EdgeGeometry getEdgeRealizer(final Object edge) {
    if (this.weakEdges.containsKey(edge)) {
      try {
        return this.delegate.getEdgeRealizer(edge);
      } catch (NullPointerException exception) {
        return this.graph.getEdgeRealizer(edge);
      }
    } else {
      return this.graph.getEdgeRealizer(edge);
    }
  }
  public NodeLabelGeometry[]getNodeLabelModels(final Object node) {
    if (this.weakNodes.containsKey(node)) {
      try {
        return this.delegate.getNodeLabelModels(node);
      } catch (NullPointerException exception) {
        return this.graph.getNodeLabelModels(node);
      }
    } else {
      return this.graph.getNodeLabelModels(node);
    }
  }
  public EdgeLabelGeometry[]getEdgeLabelModels(final Object edge) {
    if (this.weakEdges.containsKey(edge)) {
      try {
        return this.delegate.getEdgeLabelModels(edge);
      } catch (NullPointerException exception) {
        return this.graph.getEdgeLabelModels(edge);
      }
    } else {
      return this.graph.getEdgeLabelModels(edge);
    }
  }
  public Rectangle getBounds() {
    final boolean halted = EdgePath.haltFlag;
    final Rectangle box = this.delegate.getBounds();
    for (NodeIterator nIt = this.graph.nodes(); nIt.isValid(); nIt.next()) {

      // Recorded nodes are taken to be covered by the delegate's bounds already, so only
      // later-added nodes are added here.
      if (!this.weakNodes.containsKey(nIt.node())) {
        this.graph.getNodeView(nIt.node()).includeInBounds(box);
      }
      if (halted) {
        break;
      }
    }
    for (EdgeIterator it = this.graph.edges(); it.isValid(); it.next()) {
      if (!this.weakEdges.containsKey(it.edge())) {
        this.graph.getEdgeView(it.edge()).addBoundsTo(box);
      }

      if (halted) {
        break;
      }
    }
    return box;
  }
}
