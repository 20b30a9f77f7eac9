// Stand-in for the graph library's graph copier: copies every node, then every edge, of one graph into another through a copy context, with hooks before, per element and after.
package v.util;

import java.util.LinkedHashMap;
import java.util.Map;

import v.base.Edge;
import v.base.Graph;
import v.base.Node;
import v.base.NodeIterator;

public class GraphCopier {
  private final CopyContext context;

  public GraphCopier(CopyContext context) {
    this.context = context;
  }

  /** Copies the source into the target; returns each source node with its copy. */
  public Map copy(Graph source, Graph target) {
    prepareCopy(source, target);
    Map<Node, Node> nmap = new LinkedHashMap<>();
    Map<Edge, Edge> emap = new LinkedHashMap<>();
    for (NodeIterator it = source.nodeIterator(); it.hasNext(); it.advance()) {
      Node from = it.next();
      Node to = context.copyNode(source, target, from);
      nmap.put(from, to);
      copyNode(from, to);
    }
    for (Edge from : source.getEdgeList()) {
      Edge to = context.copyEdge(target, from, nmap.get(from.source()), nmap.get(from.target()));
      emap.put(from, to);
      copyEdge(from, to);
    }
    finishCopy(source, target, nmap, emap);
    return nmap;
  }

  protected void prepareCopy(Graph source, Graph target) {
  }

  protected void copyNode(Node from, Node to) {
  }

  protected void copyEdge(Edge from, Edge to) {
  }

  public void finishCopy(Graph source, Graph target, Map nodeMap, Map edgeMap) {
  }
}
