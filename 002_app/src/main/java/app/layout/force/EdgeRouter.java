/*
 * Builds box-shaped constraints for selected group nodes and registers them with the ForceRegistry
 * given at construction, as one ShapeForceSet keyed by node. applyOffset makes an inner box and a
 * strict outer box for each selected group. It then adds each nested selected group's outer box to
 * the list of its nearest selected ancestor. Every other node is mapped to its nearest selected
 * ancestor's list, or to the top-level outer boxes when it has no such ancestor. Edges that run
 * between selected groups get a target length from the groups' geometry. reset undoes the
 * registration and frees the map kept between the two calls.
 */
package app.layout.force;

import java.util.ArrayList;

import app.geom.Insets;
import app.graph.DataLookup;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.grouping.Grouping;
import app.layout.grouping.GroupingKeys;
import app.util.DataLookups;

class EdgeRouter implements Updater {
    /**
     * Receives routeResult in applyOffset and loses it again in reset.
     */
    private final ForceRegistry layoutContext;
    /**
     * Maps each node to its list of ShapeForce constraints; it outlives applyOffset and is freed
     * only by reset.
     */
    private app.graph.NodeMap routeBends;
    private ShapeForceSet routeResult;

    EdgeRouter(ForceRegistry layoutContext) {
        this.layoutContext = layoutContext;
    }

    private DataLookup getNodeSelection(LayoutGraph graph) {
        DataLookup selection = graph.getDataLookup(ForceKeys.SELECTED_NODES);
        // Without a selection lookup, every group counts as selected.
        if (selection == null) {
            selection = DataLookups.constant(Boolean.TRUE);
        }

        return selection;
    }

    public void applyOffset(LayoutContext context, GraphData state) {
        int mode = LayoutFlags.mode;
        LayoutGraph graph = state.getGraph();
        // A graph without grouping gets no constraints, and both fields are left untouched.
        if(Grouping.isFlat(graph)) {
            return;
        } else {
            DataLookup vertexLabelModel = graph.getDataLookup(GroupingKeys.GROUP_INSETS);
            // Created even when no group turns out to be selected, so reset must still run to free
            // it.
            this.routeBends = graph.createNodeMap();
            Grouping graphStyle = new Grouping(graph);
            app.graph.NodeMap nodeRouteBends = graph.createNodeMap();
            app.graph.NodeMap vertexRouteBends = graph.createNodeMap();
            ArrayList connectPaths = new ArrayList();
            // Default insets of 5 on every side, used when a group has no GROUP_INSETS entry or
            // its entry converts to null.
            Insets layoutInsets = new Insets(5.0D, 5.0D, 5.0D, 5.0D);
            DataLookup selection = this.getNodeSelection(graph);
            int selectionCount = 0;

            // one shape keeping content inside and one keeping other nodes outside per selected group
            Node selectedNode;
            boolean isGroup;
            for(app.graph.NodeIterator nit = graph.nodes(); nit.valid(); nit.next()) {
                selectedNode = nit.node();
                isGroup = graphStyle.isGroupNode(selectedNode);
                if(mode != 0) {
                    break;
                }

                if(isGroup && selection.getBool(selectedNode)) {
                    ++selectionCount;
                    Insets e = layoutInsets;
                    if(vertexLabelModel != null) {
                        Insets insets = Insets.from(vertexLabelModel.get(selectedNode));
                        if(insets != null) {
                            e = insets;
                        }
                    }

                    // The inner box is the group's bounds shrunk by its insets, and its margin is
                    // a tenth of the box's smaller side. A 200x100 group at (0, 0) with default
                    // insets gives the box (5, 5, 190, 90) and a margin of 9.
                    double left = graph.getX(selectedNode) + e.left;
                    double top = graph.getY(selectedNode) + e.top;
                    double width = graph.getWidth(selectedNode) - e.left - e.right;
                    double height = graph.getHeight(selectedNode) - e.top - e.bottom;
                    double minDimension = Math.min(width, height);
                    double innerMinDimension = minDimension / 10.0D;
                    ShapeForce pInn = new ShapeForce(new InnerBox(left, top, width, height, innerMinDimension), ShapeForce.INSIDE, 0.0D, 1.0D);
                    pInn.setStrength(10.0D);
                    ArrayList nodePath = new ArrayList(1);
                    nodePath.add(pInn);
                    nodeRouteBends.set(selectedNode, nodePath);
                    // The outer box grows the group's full bounds by that margin on every side;
                    // for the group above it is (-9, -9, 218, 118).
                    double outerMinDimension = innerMinDimension * 2.0D;
                    ShapeForce pOut = new ShapeForce(new OuterBox(graph.getX(selectedNode) - innerMinDimension, graph.getY(selectedNode) - innerMinDimension, graph.getWidth(selectedNode) + outerMinDimension, graph.getHeight(selectedNode) + outerMinDimension, innerMinDimension), ShapeForce.OUTSIDE, 0.0D, 1.0D);
                    pOut.setPolicy(ShapeForce.STRICT);
                    pOut.setStrength(10.0D);
                    // Only outer boxes of groups directly under the root go into connectPaths, the
                    // list used for nodes that have no selected ancestor.
                    if(graphStyle.getParent(selectedNode) == graphStyle.getRoot()) {
                        connectPaths.add(pOut);
                    }

                    vertexRouteBends.set(selectedNode, pOut);
                    // Marking lets the third pass skip selected groups, so they get no entry of
                    // their own in routeBends.
                    state.getNodeState(selectedNode).setFactor(1.0D);
                    state.getNodeState(selectedNode).setMarked(true);
                }
            }

            Node parent;
            if(selectionCount > 0) {
                for(app.graph.NodeIterator nit = graph.nodes(); nit.valid(); nit.next()) {
                    selectedNode = nit.node();
                    isGroup = graphStyle.isGroupNode(selectedNode);
                    if(mode != 0) {
                        break;
                    }

                    if(isGroup && selection.getBool(selectedNode)) {
                        parent = graphStyle.getParent(selectedNode);

                        // Stops at the root or at the first selected ancestor.
                        for(; parent != graphStyle.getRoot() && !selection.getBool(parent); parent = graphStyle.getParent(parent)) {
                            // climb to the nearest selected ancestor
                        }

                        // The nested group's outer box joins the ancestor's list next to the
                        // ancestor's INSIDE box, so nodes mapped to that list meet both
                        // constraints.
                        if(parent != graphStyle.getRoot()) {
                            ((ArrayList)nodeRouteBends.get(parent)).add(vertexRouteBends.get(selectedNode));
                        }
                    }
                }
            }

            if(selectionCount > 0) {
                for(app.graph.NodeIterator nit = graph.nodes(); nit.valid(); nit.next()) {
                    selectedNode = nit.node();
                    NodeState nodeState = state.getNodeState(selectedNode);
                    if(mode != 0) {
                        return;
                    }

                    // Covers plain nodes and unselected groups.
                    if(!nodeState.isMarked() || !selection.getBool(selectedNode)) {
                        for(parent = graphStyle.getParent(selectedNode); parent != graphStyle.getRoot() && !selection.getBool(parent); parent = graphStyle.getParent(parent)) {
                            // climb to the nearest selected ancestor
                        }

                        if(parent != graphStyle.getRoot()) {
                            this.routeBends.set(selectedNode, nodeRouteBends.get(parent));
                            if(mode != 0) {
                                this.routeBends.set(selectedNode, connectPaths);
                            }
                        } else {
                            // Nodes with no selected ancestor get the outer boxes of the top-level
                            // selected groups.
                            this.routeBends.set(selectedNode, connectPaths);
                        }
                    }
                }

                EdgeCursor edgeCursor = graph.edges();

                while(edgeCursor.valid()) {
                    Edge currentEdge = edgeCursor.edge();
                    if(mode != 0) {
                        graphStyle.dispose();
                        return;
                    }

                    // Edges that the grouping reports as group edges keep their length.
                    if(!graphStyle.isGroupEdge(currentEdge)) {
                        Node sourceNode = currentEdge.source();
                        Node targetNode = currentEdge.target();
                        Node sourceParent = graphStyle.getParent(sourceNode);
                        Node targetParent = graphStyle.getParent(targetNode);
                        boolean sourceSelected = sourceParent != graphStyle.getRoot() && selection.getBool(sourceParent);
                        boolean targetSelected = targetParent != graphStyle.getRoot() && selection.getBool(targetParent);
                        double dx;
                        double dy;
                        double dist;
                        double dist2;
                        double maxDist;
                        // An edge between children of two different selected groups gets the
                        // distance between the groups' centres, so centres (0, 0) and (300, 400)
                        // give length 500.
                        if(sourceSelected && targetSelected && targetParent != sourceParent) {
                            dx = graph.getCenterX(sourceParent);
                            dy = graph.getCenterY(sourceParent);
                            dist = graph.getCenterX(targetParent);
                            dist2 = graph.getCenterY(targetParent);
                            maxDist = Math.sqrt((dist - dx) * (dist - dx) + (dist2 - dy) * (dist2 - dy));
                            state.getEdgeState(currentEdge).setLength(maxDist);
                            if(mode == 0) {
                                edgeCursor.next();
                                if(mode == 0) {
                                    continue;
                                }
                                break;
                            }
                        }

                        // An edge from a top-level node into a selected group gets 0.3 of that
                        // group's half-diagonal; a 600x800 group gives sqrt(300²+400²) = 500, so
                        // length 150. Edges between children of the same group match none of these
                        // cases and keep their length.
                        if(targetSelected && sourceParent == graphStyle.getRoot()) {
                            dx = graph.getWidth(targetParent) / 2.0D;
                            dy = graph.getHeight(targetParent) / 2.0D;
                            dist = Math.sqrt(dx * dx + dy * dy);
                            maxDist = dist * 0.3D;
                            state.getEdgeState(currentEdge).setLength(maxDist);
                            if(mode == 0) {
                                edgeCursor.next();
                                if(mode == 0) {
                                    continue;
                                }
                                break;
                            }
                        }

                        // Mirror of the case above, for an edge leaving a selected group toward a
                        // top-level node.
                        if(targetParent == graphStyle.getRoot() && sourceSelected) {
                            dx = graph.getWidth(sourceParent) / 2.0D;
                            dy = graph.getHeight(sourceParent) / 2.0D;
                            dist = Math.sqrt(dx * dx + dy * dy);
                            maxDist = dist * 0.3D;
                            state.getEdgeState(currentEdge).setLength(maxDist);
                        }
                    }

                    edgeCursor.next();
                    if(mode != 0) {
                        break;
                    }
                }

                // Registered once for each call that finds a selected group; reset removes it.
                this.routeResult = new ShapeForceSet(this.routeBends);
                this.layoutContext.add(this.routeResult);
            }

            // The temporary maps and the grouping are freed here, while routeBends is kept for
            // reset.
            graph.disposeNodeMap(nodeRouteBends);
            graph.disposeNodeMap(vertexRouteBends);
            graphStyle.dispose();
        }
    }

    /**
     * Removes what applyOffset registered and frees routeBends. Nulling both fields makes a second
     * call do nothing. The state's graph must be the one the map was created on.
     */
    void reset(LayoutState state) {
        if(this.routeBends != null) {
            state.getGraph().disposeNodeMap(this.routeBends);
            this.routeBends = null;
        }

        if(this.routeResult != null) {
            this.layoutContext.remove(this.routeResult);
            this.routeResult = null;
        }

    }
}
