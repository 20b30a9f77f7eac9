/*
 * Copies a three-node graph with one edge into an empty controller. The test checks what reaches
 * the target's route cache: selection marks from the SELECTION_KEY lookup, and pairings between a
 * node whose TARGET_KEY value equals another node's SOURCE_KEY value. Without a selection lookup
 * the nodes are still copied, but no cache is expected.
 */
package app.graphview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import app.graph.Node;
import app.graphview.hierarchy.RouteCache;
import v.layout.grouping.GraphKeys;
import v.util.MapAdapter;

class EdgeCopierTest {
  private final GraphController source = new GraphController();
  private final Node a = source.createNode(0, 0, 30, 30, "a");
  private final Node b = source.createNode(50, 0, 30, 30, "b");
  private final Node c = source.createNode(100, 0, 30, 30, "c");
  private final MapAdapter selection = new MapAdapter();
  private final MapAdapter sourceKeys = new MapAdapter();
  private final MapAdapter targetKeys = new MapAdapter();

  EdgeCopierTest() {
    source.createEdge(a, b);
    // Each node's source key is its label: "a", "b" and "c".
    for (Node n : new Node[] {a, b, c}) sourceKeys.set(n, source.getLabelText(n));
    // Only a is marked as selected.
    selection.set(a, Boolean.TRUE);
    // b's target key "a" matches a's source key, so b is paired with a; c's "nothing" matches no
    // node.
    targetKeys.set(b, "a");
    targetKeys.set(c, "nothing");
  }

  /** The edge-copy job: selection marks and pairings reach the target's new route cache. */
  @Test
  void carriesMarksAndPairsIntoTheTargetCache() {
    source.addDataLookup(GraphKeys.SELECTION_KEY, selection);
    source.addDataLookup(GraphKeys.SOURCE_KEY, sourceKeys);
    source.addDataLookup(GraphKeys.TARGET_KEY, targetKeys);
    GraphController target = new GraphController();
    // The returned map takes each source node to its copy in the target.
    Map copies = new EdgeCopier().copy(source, target);
    RouteCache cache = target.getCache();
    // The cache the target holds is the same one RouteCache.find returns for it.
    assertSame(cache, RouteCache.find(target));
    assertEquals(1, target.edgeCount());
    assertTrue(cache.selection().getBool(copies.get(a)));
    assertFalse(cache.selection().getBool(copies.get(b)));
    assertEquals(1, cache.getConnections().size(), "c's key matches no node");
    // The pair holds b's copy, the node on the target-key side, first and a's copy second.
    assertSame(copies.get(b), cache.getConnections().get(0)[0]);
    assertSame(copies.get(a), cache.getConnections().get(0)[1]);
  }

  @Test
  void withoutSelectionNothingIsMarkedOrConnected() {
    source.addDataLookup(GraphKeys.SOURCE_KEY, sourceKeys);
    source.addDataLookup(GraphKeys.TARGET_KEY, targetKeys);
    GraphController target = new GraphController();
    new EdgeCopier().copy(source, target);
    // All three nodes are copied even without a selection lookup.
    assertEquals(3, target.nodeCount());
    assertNull(target.getCache());
  }
}
