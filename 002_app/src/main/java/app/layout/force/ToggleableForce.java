/*
 * Base for forces holding one enabled flag, true by default. CenterSpring and SegmentConstraint
 * read it to choose a force's direction, and code in the package flips it with enable and disable.
 */
package app.layout.force;

public abstract class ToggleableForce
        implements ForceModel2 {
    protected boolean enabled;

    protected ToggleableForce() {
        this.enabled = true;
    }

    protected ToggleableForce(boolean enabled) {
        this.enabled = enabled;
    }

    void enable() {
        this.enabled = true;
    }

    void disable() {
        this.enabled = false;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    boolean isDisabled() {
        return !this.enabled;
    }
}
