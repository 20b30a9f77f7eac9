// Stand-in for the force layout's registry of the forces that act in each step.
package app.layout.force;

import java.util.ArrayList;
import java.util.List;

public class ForceRegistry {
  private final List<ForceModel2> forces = new ArrayList<>();

  public void add(ForceModel2 force) {
    forces.add(force);
  }

  public void remove(ForceModel2 force) {
    forces.remove(force);
  }

  public List<ForceModel2> getForces() {
    return new ArrayList<>(forces);
  }
}
