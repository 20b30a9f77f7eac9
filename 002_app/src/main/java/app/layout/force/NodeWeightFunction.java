/*
 * Exposes node weights from the layout state's NodeInfo through the NodeWeight interface, giving 0
 * for any node the state has no info for.
 */
package app.layout.force;

import app.graph.Node;
import app.layout.force.weight.NodeWeight;

class NodeWeightFunction
        implements NodeWeight {
    private final LayoutState graphInformation;
    private final LayoutStage owner;

    NodeWeightFunction(LayoutStage owner, LayoutState graphInformation) {
        this.owner = owner;
        this.graphInformation = graphInformation;
    }

    public double getWeight(Node node) {
        NodeInfo info = this.graphInformation.getNodeInfo(node);
        return info == null ? 0.0D : info.getWeight();
    }
}
