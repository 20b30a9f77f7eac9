/*
 * Pulls a node back toward its parent's centre once it lies farther out than half the parent's
 * size, with a pull that grows as a power of the overshoot. A node without parent info, or whose
 * parent is fixed, gets result back unchanged. Otherwise apply overwrites result with set,
 * discarding its earlier contents.
 */
package app.layout.force;

final class CollisionAvoidance
        implements ForceModel2 {
    private int exponent;

    public CollisionAvoidance() {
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
        NodeInfo parentInfo = nodeInfo.getParentInfo();
        if (parentInfo != null) {
            if (parentInfo.isFixed()) {
                return result;
            }

            Vector32 position = nodeInfo.getPosition();
            Vector32 parentPosition = parentInfo.getPosition();
            double dx = parentPosition.getX() - position.getX();
            double dy = parentPosition.getY() - position.getY();
            double dz = parentPosition.getZ() - position.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Overshoot is how far the node lies beyond half the parent's size; a node within that
            // half-size gets no pull.
            double overshoot = distance - parentInfo.getSize() * 0.5D;
            if (overshoot < 0.001D) {
                return result;
            }

            double halfSize = parentInfo.getSize() * 0.5D;
            // Guards the divisions below; a size of 0 makes halfSize 0.001.
            if (halfSize == 0.0D) {
                halfSize = 0.001D;
            }

            double strength;
            // The pull's magnitude is (overshoot/halfSize)^exponent. Size 100, distance 80 and
            // exponent 1 give overshoot 30 and strength 30/(50*80) = 0.0075, so an offset of
            // length 80 becomes a pull of 0.6. With mode 0, each case breaks once strength is set.
            switch (this.exponent) {
                case 1:
                    strength = overshoot / (halfSize * distance);
                    if (mode == 0) {
                        break;
                    }
                case 2:
                    strength = overshoot * overshoot / (halfSize * halfSize * distance);
                    if (mode == 0) {
                        break;
                    }
                default:
                    strength = MathUtil.pow(overshoot / halfSize, this.exponent) / distance;
            }

            // A parent whose radius exceeds its size boosts the pull by sqrt(radius/size), so
            // radius 400 and size 100 double it.
            if (parentInfo.getRadius() > parentInfo.getSize()) {
                strength *= Math.sqrt(parentInfo.getRadius() / (halfSize * 2.0D));
            }

            result.set(dx * strength, dy * strength, dz * strength);
        }

        return result;
    }
}
