/*
 * Immutable event that carries a node's info and six numbers (x, y, dx, dy, mass and radius),
 * stored exactly as given. The LayoutState passed in serves both as the EventObject source and as
 * the Graph returned by getGraph.
 */
package app.layout.force;

import java.util.EventObject;

public class NodeMoveEvent
        extends EventObject {
    private final Graph graph;
    private final NodeInfo node;
    private final double x;
    private final double y;
    private final double dx;
    private final double dy;
    private final double mass;
    private final double radius;

    public NodeMoveEvent(LayoutState graph, NodeInfo node, double x, double y, double dx, double dy, double mass, double radius) {
        super(graph);
        this.graph = graph;
        this.node = node;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.mass = mass;
        this.radius = radius;
    }

    public Graph getGraph() {
        return this.graph;
    }

    public NodeInfo getNode() {
        return this.node;
    }

    public double getDy() {
        return this.dy;
    }

    public double getMass() {
        return this.mass;
    }

    public double getRadius() {
        return this.radius;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getDx() {
        return this.dx;
    }
}
