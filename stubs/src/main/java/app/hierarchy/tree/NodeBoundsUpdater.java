// Stand-in for the graph library's bounds updater hook: none is installed unless the host sets instance.
package app.hierarchy.tree;

public abstract class NodeBoundsUpdater {
  public static NodeBoundsUpdater instance;

  public abstract void updateBounds(BoundsAware node);
}
