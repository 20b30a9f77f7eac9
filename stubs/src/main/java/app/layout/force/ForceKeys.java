// Stand-in for the force layout's data lookup keys.
package app.layout.force;

public final class ForceKeys {
  private ForceKeys() {
  }

  /** Which group nodes get shape forces; without it every group does. */
  public static final Object SELECTED_NODES = "ForceKeys.SELECTED_NODES";
}
