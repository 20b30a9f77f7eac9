// Stand-in for the force layout's force: writes the force on one node into result and returns it.
package app.layout.force;

public interface ForceModel2 {
  Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result);
}
