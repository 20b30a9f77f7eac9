// Stand-in for the force layout's set of shape forces: each node's shapes (a list of ShapeForce, or one) come from a node map, and their pushes add up.
package app.layout.force;

import java.util.Collection;

import app.graph.NodeMap;

public class ShapeForceSet implements ForceModel2 {
  private final NodeMap shapes;

  public ShapeForceSet(NodeMap shapes) {
    this.shapes = shapes;
  }

  public Vector32 apply(NodeInfo nodeInfo, LayoutContext context, MutableVector result) {
    Object value = shapes.get(nodeInfo.getNode());
    if (value instanceof ShapeForce) {
      ((ShapeForce) value).addForce(nodeInfo.getPosition(), result);
    } else if (value instanceof Collection) {
      for (Object shape : (Collection<?>) value) ((ShapeForce) shape).addForce(nodeInfo.getPosition(), result);
    }
    return result;
  }
}
