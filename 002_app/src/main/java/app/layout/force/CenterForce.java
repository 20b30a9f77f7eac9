/*
 * Abstract base for forces defined by a centre point and a distance, both kept as mutable
 * protected fields beside the inherited enabled flag. The no-argument constructor uses a new
 * Vector3 and 150. The enabled-only constructor leaves the centre null and the distance 0, so
 * setCenter must be called before a subclass reads the centre.
 */
package app.layout.force;

public abstract class CenterForce
        extends ToggleableForce {
    protected Vector32 center;
    protected double distance;
    private static final int DEFAULT_DISTANCE = 150;

    protected CenterForce() {
        this(new Vector3(), 150.0D);
    }

    protected CenterForce(Vector32 center, double distance) {
        this(center, distance, true);
    }

    protected CenterForce(Vector32 center, double distance, boolean enabled) {
        super(enabled);
        this.center = center;
        this.distance = distance;
    }

    protected CenterForce(boolean enabled) {
        super(enabled);
    }

    public Vector32 getCenter() {
        return this.center;
    }

    public void setCenter(Vector32 center) {
        this.center = center;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
