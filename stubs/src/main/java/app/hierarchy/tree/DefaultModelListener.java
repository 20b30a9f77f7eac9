// Stand-in for the graph library's default hierarchy listener: when a node changes and a bounds updater is installed, the node's realizer bounds are brought up to date.
package app.hierarchy.tree;

import app.graph.Node;
import app.graphview.GraphController;
import app.graphview.NodeRealizer;

public class DefaultModelListener implements ModelListener {
  public void handleChange(ModelEvent event) {
    if (NodeBoundsUpdater.instance == null || !(event.getSubject() instanceof Node)) return;
    Node node = (Node) event.getSubject();
    if (node.getGraph() instanceof GraphController) {
      NodeRealizer r = ((GraphController) node.getGraph()).getRealizer(node);
      if (r instanceof BoundsAware) NodeBoundsUpdater.instance.updateBounds((BoundsAware) r);
    }
  }
}
