// Stand-in for the force layout's controller that hands out the graph to change (its mutator).
package app.layout.force;

import app.graph.BaseGraph;

public class LayoutController {
  private final BaseGraph mutator;

  public LayoutController(BaseGraph mutator) {
    this.mutator = mutator;
  }

  public static BaseGraph getMutator(LayoutController controller) {
    return controller.mutator;
  }
}
