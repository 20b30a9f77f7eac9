/*
 * Runs the inherited force, then multiplies the result by scale only for nodes whose info reports
 * isScaled. The default scale of 1 leaves it unchanged, and 0.5 halves it.
 */
package app.layout.force;

public class ScaledForce
        extends ScaledForce2 {
    private double scale;

    public ScaledForce() {
        this.scale = 1.0D;
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
        super.apply(nodeInfo, context, result);
        if (nodeInfo.isScaled()) {
            result.scale(this.scale);
        }

        return result;
    }
}
