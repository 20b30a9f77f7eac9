package app.graphview;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import app.graph.Edge;
import app.graph.Node;
import app.graphview.hierarchy.GroupHierarchy;
import app.routing.LabelContainer;
import app.routing.PathRouter;
import app.routing.RoutingSupport;

public class EdgeRouter extends AbstractEdgeRouter {
	private boolean routeAlongEdges;

	/**
	 * Creates a new edge router for the given graph, using the graph's label
	 * container.
	 * 
	 * @param graph
	 *            The graph whose edges are routed.
	 */
	public EdgeRouter(final ViewGraph graph) {
		this(graph, graph.getLabelContainer());
	}

	/**
	 * Creates a new edge router for a given graph with the specified label
	 * container, using the container's graph.
	 * 
	 * @param graph
	 *            The graph whose edges are routed.
	 * @param labelContainer
	 *            The label container.
	 */
	public EdgeRouter(final ViewGraph graph, final LabelContainer labelContainer) {
		this(graph, labelContainer, (ViewGraph) labelContainer.getGraph());
	}

	/**
	 * Creates a new edge router for a given graph with the specified label
	 * container and label graph.
	 * 
	 * @param graph
	 *            The graph whose edges are routed.
	 * @param labelContainer
	 *            The label container.
	 * @param labelGraph
	 *            The graph passed on to the path router.
	 */
	public EdgeRouter(final ViewGraph graph, final LabelContainer labelContainer,
			final ViewGraph labelGraph) {
		super(graph, labelContainer, labelGraph);
	}

	/**
	 * Determines whether the edges are routed by the hierarchy-aware path
	 * router when the graph has a group hierarchy.
	 * 
	 * @return <code>true</code> if the path router is used;
	 *         <code>false</code> otherwise.
	 */
	public boolean isRouteAlongEdges() {
		return routeAlongEdges;
	}

	/**
	 * Specifies whether the edges are routed by the hierarchy-aware path
	 * router when the graph has a group hierarchy.
	 * 
	 * @param routeAlongEdges
	 *            <code>true</code> to use the path router;
	 *            <code>false</code> otherwise.
	 */
	public void setRouteAlongEdges(boolean routeAlongEdges) {
		this.routeAlongEdges = routeAlongEdges;
	}

	/**
	 * Lays out all registered edges.
	 */
	protected void layoutEdges() {
	    // Read once, so a change to the flag during this run has no effect on it.
	    final boolean halted = EdgePath.haltFlag;
	    if (!edges.isEmpty()) {
	      final ViewGraph graph = getGraph();
	      final GroupHierarchy hier = graph.getGroupHierarchy();
	      // The path router is used only when the option is on and the graph has a hierarchy;
	      // otherwise the default router below is used.
	      if (isRouteAlongEdges() && hier != null) {
	        final ViewGraph graph2 = getLabelGraph();
	        if (graph2.getGroupHierarchy() == null) {
	          new GroupHierarchy(graph2);
	        }

	        // Insertion order is kept and duplicate endpoints are dropped.
	        final Set nodes = new LinkedHashSet();
	        for (final Iterator it = edges.iterator(); it.hasNext();) {
	          final Edge edge = (Edge) it.next();
	          if (halted) {
	            return;
	          }
	          // Inter-edges contribute their real endpoints rather than the endpoints seen in the
	          // graph.
	          if (hier.isInterEdge(edge)) {
	            nodes.add(hier.getRealSource(edge));
	            nodes.add(hier.getRealTarget(edge));
	            if (!halted) {
	              continue;
	            }
	          }

	          nodes.add(edge.source());
	          nodes.add(edge.target());
	          if (halted) {
	            break;
	          }
	        }
	        // null stands for the hierarchy root and ends each walk up the parents
	        final Set ancestors = new LinkedHashSet();
	        ancestors.add(null);
	        
	        for (Iterator nsit = nodes.iterator(); nsit.hasNext();) {
	          final Node node = (Node) nsit.next();
	          Node parent = hier.getParentNode(node);
	          // add returns false at the first ancestor already collected, so each chain stops
	          // there. Example: a and b both in group g: a adds g and stops at null; b stops at g.
	          while (ancestors.add(parent)) {
	            parent = hier.getParentNode(parent);
	          }
	        }

	        // The root marker is removed so that only real nodes reach the path router.
	        ancestors.remove(null);
	        nodes.addAll(ancestors);
	        new PathRouter(new EdgePathBuilder(this)).layout(graph, RoutingSupport.wrapNodes(nodes),
	            RoutingSupport.wrapEdges(edges), graph2);
	        if (!halted) {
	          return;
	        }
	      }

	      // Here inter-edges are not resolved; their visible endpoints are used.
	      final Set nodes = new LinkedHashSet();
	      for (final Iterator it = edges.iterator(); it.hasNext();) {
	        final Edge edge = (Edge) it.next();
	        nodes.add(edge.source());
	        nodes.add(edge.target());
	        if (halted) {
	          return;
	        }
	      }

	      defaultRouter.route(nodes, edges);
	    }
	  }

	protected EdgePath createEdgePath(final Node source, final Node target) {
		return EdgePathBuilder.createPath(source, target);
	}
}
