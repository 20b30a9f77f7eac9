// Stand-in for the force layout's per-node data: the node's position (the info is that vector), radius, size, step weight, flags and the info of its parent (or component).
package app.layout.force;

import app.graph.Node;

public class NodeInfo extends NodeState implements Vector32, NodeBody {
  private final Node node;
  private double x;
  private double y;
  private double z;
  private double radius;
  private double size;
  private double weight = 0.5;
  private double friction;
  private boolean fixed;
  private boolean pinned;
  private boolean scaled;
  private NodeInfo parentInfo;

  public NodeInfo(Node node) {
    this.node = node;
  }

  public Node getNode() {
    return node;
  }

  /** The position is this info itself. */
  public Vector32 getPosition() {
    return this;
  }

  /** A copy of the position as it is now. */
  public Vector32 getLastPosition() {
    NodeInfo copy = new NodeInfo(node);
    copy.set(x, y, z);
    return copy;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }

  public void set(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double distanceTo(Vector32 p) {
    double dx = x - p.getX(), dy = y - p.getY(), dz = z - p.getZ();
    return Math.sqrt(dx * dx + dy * dy + dz * dz);
  }

  public MutableVector subtractInto(Vector32 p, MutableVector diff) {
    diff.set(x - p.getX(), y - p.getY(), z - p.getZ());
    return diff;
  }

  public double getRadius() {
    return radius;
  }

  public void setRadius(double radius) {
    this.radius = radius;
  }

  public double getSize() {
    return size;
  }

  public void setSize(double size) {
    this.size = size;
  }

  public double getWeight() {
    return weight;
  }

  public void setWeight(double weight) {
    this.weight = weight;
  }

  public double getFriction() {
    return friction;
  }

  public void setFriction(double friction) {
    this.friction = friction;
  }

  public boolean isFixed() {
    return fixed;
  }

  public void setFixed(boolean fixed) {
    this.fixed = fixed;
  }

  public boolean isPinned() {
    return pinned;
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  public boolean isScaled() {
    return scaled;
  }

  public void setScaled(boolean scaled) {
    this.scaled = scaled;
  }

  public NodeInfo getParentInfo() {
    return parentInfo;
  }

  public void setInfo(NodeInfo parentInfo) {
    this.parentInfo = parentInfo;
  }
}
