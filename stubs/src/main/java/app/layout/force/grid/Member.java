// Stand-in for the force layout's grid entry: a group seen from afar as one point (its offset) with a multiplicity, and two strengths that decide whether to sum it node by node.
package app.layout.force.grid;

public class Member extends Group {
  private final Group group;
  private final double offsetX;
  private final double offsetY;
  private final double offsetZ;
  private final int multiplicity;
  private final double primaryStrength;
  private final double secondaryStrength;

  public Member(Group group, double offsetX, double offsetY, double offsetZ, double primaryStrength, double secondaryStrength) {
    super(group.getMembers());
    this.group = group;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.offsetZ = offsetZ;
    this.multiplicity = group.getMembers().size();
    this.primaryStrength = primaryStrength;
    this.secondaryStrength = secondaryStrength;
  }

  public Group getGroup() {
    return group;
  }

  public int getMultiplicity() {
    return multiplicity;
  }

  public double getOffsetX() {
    return offsetX;
  }

  public double getOffsetY() {
    return offsetY;
  }

  public double getOffsetZ() {
    return offsetZ;
  }

  public double getPrimaryStrength() {
    return primaryStrength;
  }

  public double getSecondaryStrength() {
    return secondaryStrength;
  }
}
