/*
 * Sums a push on a node from each node within depthLimit hops, found by a breadth-first walk over
 * neighbours. Each push is weakened by decay for every hop past the first. apply allocates a
 * visited flag and a depth for every node index on each call, so its cost grows with the whole
 * graph, not just the neighbourhood. The result vector is cleared, summed into and returned.
 * Defaults are decay 0.5, exponent 2 and depthLimit 1, which reaches direct neighbours only.
 */
package app.layout.force;

import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeQueue;

class BreadthFirstForce
        implements ForceModel2 {
    private double decay;
    private int exponent;
    private int depthLimit;

    public int getDepthLimit() {
        return this.depthLimit;
    }

    public void setDepthLimit(int depthLimit) {
        this.depthLimit = depthLimit;
    }

    public int getExponent() {
        return this.exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public double getDecay() {
        return this.decay;
    }

    public void setDecay(double decay) {
        this.decay = decay;
    }

    public BreadthFirstForce() {
        this.decay = 0.5D;
        this.exponent = 2;
        this.depthLimit = 1;
    }

    public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
        int mode = LayoutFlags.mode;
        Graph graph = context.getGraph();
        // Both arrays are indexed by Node.index(), so every index must be below nodeCount().
        boolean[] visited = new boolean[graph.nodeCount()];
        int[] depths = new int[graph.nodeCount()];
        Vector32 position = nodeInfo.getPosition();
        Node start = nodeInfo.getNode();
        NodeQueue queue = new NodeQueue();
        result.setZero();
        visited[start.index()] = true;
        depths[start.index()] = 0;
        Node current = start;
        Vector3 delta = new Vector3();

        // walk the neighbourhood breadth-first, weakening the force with each level
        while (current != null) {
            // The start node sits at depth 0 and contributes nothing; it is only expanded.
            int depth = depths[current.index()];
            if (depth != 0) {
                Vector32 otherPosition = graph.getNodeInfo(current).getPosition();
                position.subtractInto(otherPosition, delta);
                // Distance is the gap between the two rims: centre distance minus both radii,
                // floored at 0.001 so overlapping nodes still give a finite, very strong push.
                double distance = Math.max(position.distanceTo(otherPosition) - (nodeInfo.getRadius() + graph.getNodeInfo(current).getRadius()), 0.001D);
                double idealDistance = context.getIdealDistance();
                // delta is divided by the rim gap, not the centre distance, so its length is
                // exactly 1 only when both radii are zero.
                delta.scale(1.0D / distance);
                double strength;
                // Strength is (idealDistance/distance)^exponent, so ideal 100, gap 50 and exponent
                // 2 give 4. With mode 0, each case breaks once strength is set.
                switch (this.exponent) {
                    case 1:
                        strength = idealDistance / distance;
                        if (mode == 0) {
                            break;
                        }
                    case 2:
                        strength = idealDistance * idealDistance / (distance * distance);
                        if (mode == 0) {
                            break;
                        }
                    default:
                        strength = MathUtil.pow(idealDistance / distance, this.exponent);
                }

                // Depth 1 keeps full strength; with decay 0.5, depth 2 gets 0.5 and depth 3 gets
                // 0.25.
                strength *= MathUtil.pow(this.decay, depth - 1);
                delta.scale(strength);
                result.add(delta);
            }

            // Nodes at exactly depthLimit still push but are not expanded, so the walk ends there.
            if (depth < this.depthLimit) {
                for (NodeIterator neighbors = current.neighbors(); neighbors.valid(); neighbors.next()) {
                    Node neighbor = neighbors.node();
                    // A node is marked visited when it is queued, not when it is popped, so it is
                    // never queued twice.
                    if (visited[neighbor.index()]) {
                        if (mode == 0) {
                            continue;
                        }
                    }

                    visited[neighbor.index()] = true;
                    depths[neighbor.index()] = depth + 1;
                    queue.append(neighbor);
                    if (mode != 0) {
                        break;
                    }
                }
            }

            if (queue.isEmpty()) {
                break;
            }

            current = queue.pop();
            if (mode != 0) {
                break;
            }
        }

        return result;
    }
}
