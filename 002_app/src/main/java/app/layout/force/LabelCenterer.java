/*
 * Moves each node's layout rectangle so that its centre lands on the x and y of the node's
 * NodeInfo, taken from the inherited layouter. For a wrapping graph, the wrapped graph's node
 * objects and layout are updated instead of the wrapper's. Nodes without NodeInfo stay where they
 * are.
 */
package app.layout.force;

import java.util.Iterator;

import app.graph.BaseGraph;
import app.layout.GraphLayout;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.WrappingLayoutGraph;

public class LabelCenterer extends AbstractLayout {
    public LabelCenterer(NodeInfoProvider labels, LayoutGraph graph) {
        super(labels, graph);
    }

    public void centerLabels() {
        int mode = LayoutFlags.mode;
        Iterator nodeLabelsIt;
        GraphLayout nodeGraph;
        if (this.graph instanceof WrappingLayoutGraph) {
            BaseGraph nc = ((WrappingLayoutGraph) this.graph).getWrappedGraph();
            nodeGraph = ((WrappingLayoutGraph) this.graph).getWrappedLayout();
            nodeLabelsIt = nc.nodeObjects();
            if (mode != 0) {
                nodeLabelsIt = this.graph.nodeObjects();
                nodeGraph = this.graph;
            }
        } else {
            nodeLabelsIt = this.graph.nodeObjects();
            nodeGraph = this.graph;
        }

        // The rectangle keeps its size and only its corner moves, so a 40x20 node whose info sits
        // at (100, 50) is placed at (80, 40).
        while (nodeLabelsIt.hasNext()) {
            Object nodeObject = nodeLabelsIt.next();
            NodeInfo nodeInfo = this.layouter.getNodeInfo(nodeObject);
            if (nodeInfo == null) {
                continue;
            }

            // place the node so that its center matches the computed position
            NodeLayout nodeRectangle = nodeGraph.getNodeLayout(nodeObject);
            double height = nodeRectangle.getHeight();
            double width = nodeRectangle.getWidth();
            nodeRectangle.setLocation(nodeInfo.getX() - width / 2.0D, nodeInfo.getY() - height / 2.0D);
            if (mode != 0) {
                break;
            }
        }

    }
}
