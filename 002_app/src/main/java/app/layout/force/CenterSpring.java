/*
 * Acts on a node in the plane when it lies within distance of the centre. Enabled, it draws the
 * node toward the centre; disabled, it pushes it away. The force is strongest near the centre and
 * fades linearly to zero at the edge of the range, and z is always set to 0.
 */
package app.layout.force;

public class CenterSpring
        extends CenterForce {
    public CenterSpring() {
    }

    public CenterSpring(Vector32 center, double distance) {
        super(center, distance);
    }

    public CenterSpring(boolean enabled) {
        super(enabled);
    }

    public CenterSpring(Vector32 center, double distance, boolean enabled) {
        super(center, distance, enabled);
    }

    public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
        int mode = LayoutFlags.mode;
        Vector32 position = nodeInfo.getPosition();
        double dx = this.center.getX() - position.getX();
        double dy = this.center.getY() - position.getY();
        // When disabled, the node's radius is subtracted, so reach is measured from the node's rim
        // rather than its centre.
        double distanceToCenter = 0.0D;
        if (this.enabled) {
            distanceToCenter = Math.sqrt(dx * dx + dy * dy);
            if (mode != 0) {
                distanceToCenter = Math.sqrt(dx * dx + dy * dy) - nodeInfo.getRadius();
            }
        } else {
            distanceToCenter = Math.sqrt(dx * dx + dy * dy) - nodeInfo.getRadius();
        }

        // Floored at 0.001 so a node sitting on the centre cannot cause a division by zero below.
        distanceToCenter = Math.max(distanceToCenter, 0.001D);
        // Outside the range, the result is returned as passed in, not cleared.
        if (!(distanceToCenter > this.distance) && !(distanceToCenter < 0.001D)) {
            // With distance 150 and a node 50 away, falloff is 1 - 50/150 = 2/3, which gives a
            // vector of that length along the unit direction to the centre.
            double falloff = 1.0D - distanceToCenter / this.distance;
            double forceX = dx / distanceToCenter * falloff;
            double forceY = dy / distanceToCenter * falloff;
            result.setX(this.enabled ? forceX : -forceX);
            result.setY(this.enabled ? forceY : -forceY);
            result.setZ(0.0D);
            return result;
        } else {
            return result;
        }
    }
}
