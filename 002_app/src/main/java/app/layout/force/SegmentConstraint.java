/*
 * Acts on a node that lies on the normal side of a segment, within threshold of its line, and
 * whose projection falls between the end points. Enabled, it draws the node toward the line;
 * disabled, it pushes it away, measuring from the node's rim. The force fades linearly to zero at
 * threshold, and any other node gets result back unchanged.
 */
package app.layout.force;

public class SegmentConstraint
        extends ToggleableForce {
    protected Vector32 start;
    protected Vector32 end;
    protected double length;
    /**
     * dx and dy hold end minus start, and normalX and normalY are the unit normal (dy,
     * -dx)/length. A zero-length segment makes these divisions non-finite, so start and end must
     * differ.
     */
    protected double dx;
    protected double dy;
    protected double normalX;
    protected double normalY;
    protected double threshold;

    public void setSegment(Vector32 start, Vector32 end) {
        this.start = start;
        this.end = end;
        this.dx = end.getX() - start.getX();
        this.dy = end.getY() - start.getY();
        this.length = Math.sqrt(this.dx * this.dx + this.dy * this.dy);
        this.normalX = this.dy / this.length;
        this.normalY = (-this.dx) / this.length;
    }

    public double getThreshold() {
        return this.threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public SegmentConstraint(Vector32 start, Vector32 end, double threshold) {
        this(start, end, threshold, true);
    }

    protected SegmentConstraint(Vector32 start, Vector32 end, double threshold, boolean enabled) {
        super(enabled);
        this.setSegment(start, end);
        this.threshold = threshold;
    }

    public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
        Vector32 position = nodeInfo.getPosition();
        double relX = position.getX() - this.start.getX();
        double relY = position.getY() - this.start.getY();
        // signed distance of the node from the segment's line
        double offset = (relX * this.dy - relY * this.dx) / this.length;
        if (!this.enabled) {
            offset -= nodeInfo.getRadius();
        }

        if (!(offset > this.threshold)) {
            // Nodes on the line or on the far side get no force.
            if (!(offset <= 0.001D)) {
                double fromX = position.getX() - this.end.getX();
                double fromY = position.getY() - this.end.getY();
                // side is minus the projection of (position - end) onto the segment direction; a
                // negative value means the node lies past the end.
                double side = fromX * this.normalY - fromY * this.normalX;
                if (side < 0.0D) {
                    return result;
                } else {
                    fromX = position.getX() - this.start.getX();
                    fromY = position.getY() - this.start.getY();
                    side = fromX * this.normalY - fromY * this.normalX;
                    // A positive value means the node lies before the start.
                    if (side > 0.0D) {
                        return result;
                    } else {
                        // With threshold 20 and offset 5, falloff is 0.75, so when enabled the
                        // node at (5, -5) gets (0, 0.75), toward the line.
                        double falloff = 1.0D - offset / this.threshold;
                        double forceX = this.normalX * falloff;
                        double forceY = this.normalY * falloff;
                        result.setX(this.enabled ? -forceX : forceX);
                        result.setY(this.enabled ? -forceY : forceY);
                        result.setZ(0.0D);
                        return result;
                    }
                }
            }
        }

        return result;
    }
}
