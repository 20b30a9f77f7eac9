package app.layout.force;

/**
 * The base force of ScaledForce: the repulsion between nodes with the default charge and range.
 */
public class ScaledForce2 extends ForceSystem {
}
