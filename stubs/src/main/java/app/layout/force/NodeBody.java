// Stand-in for the force layout's node body: the part of a node's layout data that steps move and resize, and the info of the component it belongs to.
package app.layout.force;

public interface NodeBody {
  double getX();

  double getY();

  void setX(double x);

  void setY(double y);

  double getRadius();

  void setRadius(double radius);

  void setFixed(boolean fixed);

  /** The info of the component (parent) the node belongs to. */
  void setInfo(NodeInfo info);
}
