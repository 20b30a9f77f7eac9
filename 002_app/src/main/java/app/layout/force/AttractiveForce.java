/*
 * Pulls a node toward the other ends of its edges, with a pull that grows as a power of how far
 * each edge is stretched past its stored length. apply clears the caller's result vector, adds one
 * contribution per edge that is not a self-loop, and returns that same vector. The exponent picks
 * the power and starts at 1.
 */
package app.layout.force;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

class AttractiveForce
        implements ForceModel2 {
    private int exponent;

    public AttractiveForce() {
        this.exponent = 1;
    }

    public int getExponent() {
        return this.exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
        int mode = LayoutFlags.mode;
        Node node = nodeInfo.getNode();
        Vector32 position = nodeInfo.getPosition();
        // Cleared first because the loop only adds, so anything left in the caller's vector would
        // otherwise leak into the sum.
        result.setZero();
        NodeInfo otherInfo = null;

        for (EdgeCursor edges = node.edges(); edges.valid(); edges.next()) {
            Edge edge = edges.edge();
            Node other = edge.opposite(node);
            double length;
            // Self-loops are skipped because the opposite end is the node itself and its offset
            // would be zero.
            if (other != node) {
                Graph graph = context.getGraph();
                otherInfo = graph.getNodeInfo(other);
                length = graph.getEdgeInfo(edge).getLength();
                Vector32 otherPosition = otherInfo.getPosition();
                double dx = otherPosition.getX() - position.getX();
                double dy = otherPosition.getY() - position.getY();
                double dz = otherPosition.getZ() - position.getZ();
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // coinciding nodes exert no force
                if (!(distance < 0.001D)) {
                    // A zero stored length becomes 0.001 so the divisions below stay finite.
                    if (length == 0.0D) {
                        length = 0.001D;
                    }

                    double strength;
                    // Strength times the offset gives a pull of magnitude
                    // (distance/length)^exponent. With distance 200, length 100 and exponent 2,
                    // strength is 200/10000 = 0.02, and an offset of (120, 160) yields (2.4, 3.2),
                    // which has length 4 = 2^2. With mode 0, each case breaks once strength is
                    // set.
                    switch (this.exponent) {
                        case 1:
                            strength = 1.0D / length;
                            if (mode == 0) {
                                break;
                            }
                        case 2:
                            strength = distance / (length * length);
                            if (mode == 0) {
                                break;
                            }
                        default:
                            strength = MathUtil.pow(distance / length, this.exponent) / distance;
                    }

                    result.add(dx * strength, dy * strength, dz * strength);
                }
            }

            if (mode != 0) {
                break;
            }
        }

        return result;
    }
}
