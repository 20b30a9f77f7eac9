/*
 * Extends the graph copier so a copy also carries over marked nodes and links between related
 * nodes kept in a route cache. prepareCopy takes the selection map from the source's cache or from
 * the source graph's selection key and makes sure the target has a cache. copyNode marks the copy
 * of each selected node in that cache, and finishCopy pairs source nodes through a source and a
 * target map and connects their copies. prepareCopy must run before copyNode, which reads the
 * selection it sets, and finishCopy clears that state at the end.
 */
package app.graphview;

import java.util.HashMap;
import java.util.Map;

import app.graphview.hierarchy.RouteCache;
import v.base.Edge;
import v.base.Graph;
import v.base.Node;
import v.base.NodeIterator;
import v.base.NodeMap;
import v.layout.grouping.GraphKeys;
import v.util.CopyContext;
import v.util.GraphCopier;
import v.util.Values;

public class EdgeCopier extends GraphCopier {

  private NodeMap selection;

  private RouteCache targetCache;

  public EdgeCopier() {
    this(new DefaultCopyContext());
  }

  public EdgeCopier(CopyContext context) {
    super(context);
  }

  protected void prepareCopy(Graph source, Graph target) {
    super.prepareCopy(source, target);
    RouteCache sourceCache = findCache(source);
    if (sourceCache != null) {
      selection = sourceCache.selection();
    }
    else {
      selection = source.get(GraphKeys.SELECTION_KEY);
    }
    // With no selection, a map made from Boolean.FALSE stands in and no target cache is set up, so
    // finishCopy returns early because targetCache is null.
    if (selection == null) {
      selection = Values.of(Boolean.FALSE);
      return;
    }
    targetCache = findCache(target);
    if (targetCache == null) {
      ((GraphController) target).setCache(targetCache = new RouteCache(target));
    }
  }

  public void finishCopy(Graph source, Graph target, Map nmap, Map emap) {
    super.finishCopy(source, target, nmap, emap);
    RouteCache sourceCache = findCache(source);
    NodeMap sourceMap;
    NodeMap targetMap;
    if (sourceCache != null) {
      sourceMap = sourceCache.sourceMap();
      targetMap = sourceCache.targetMap();
    }
    else {
      sourceMap = source.get(GraphKeys.SOURCE_KEY);
      targetMap = source.get(GraphKeys.TARGET_KEY);
    }
    if (targetCache == null || sourceMap == null || targetMap == null) {
      targetCache = null;
      selection = null;
      return;
    }
    // tmap maps each sourceMap key to the source node holding it, the last node iterated winning
    // on duplicate keys; smap then maps each node to the node whose key equals its targetMap
    // value, or to null. For example, if node A has sourceMap key k and node B has targetMap value
    // k, smap maps B to A.
    HashMap tmap = new HashMap();
    HashMap smap = new HashMap();
    NodeIterator nit = source.nodeIterator();
    for (; nit.hasNext(); nit.advance()) {
      Node node = nit.next();
      Object key = sourceMap.get(node);
      if (key != null) {
        tmap.put(key, node);
      }
    }
    for (nit = source.nodeIterator(); nit.hasNext(); nit.advance()) {
      Node node = nit.next();
      smap.put(node, tmap.get(targetMap.get(node)));
    }
    // connect the copies of each node and its related node
    for (nit = source.nodeIterator(); nit.hasNext(); nit.advance()) {
      Node node = nit.next();
      Node olds = (Node) smap.get(node);
      if (olds != null) {
        Node oldt = (Node) nmap.get(node);
        if (oldt != null) {
          Node newt = (Node) nmap.get(olds);
          if (newt != null) {
            // nmap maps source nodes to their copies; a pair is linked only when both the node and
            // its related node were copied.
            targetCache.connect(oldt, newt);
          }
        }
      }
    }
    // Both fields are cleared so one copy's cache and selection don't carry into the next copy.
    targetCache = null;
    selection = null;
  }



  /**
   * A GraphController's own cache comes first; otherwise RouteCache.find is asked, and null is
   * returned when neither gives a cache.
   */
  private RouteCache findCache(Graph graph) {
    RouteCache cache = null;
    if (graph instanceof GraphController) {
      cache = ((GraphController) graph).getCache();
    }
    else if (RouteCache.find(graph) != null) {
      cache = RouteCache.find(graph);
    }
    return cache;
  }

  protected void copyNode(Node from, Node to) {
    super.copyNode(from, to);
    // selection is set in prepareCopy, so this depends on prepareCopy having run for the same
    // copy.
    if (selection.getBool(from)) {
      targetCache.mark(to);
    }
  }

  protected void copyEdge(Edge from, Edge to) {
    super.copyEdge(from, to);
  }
}
