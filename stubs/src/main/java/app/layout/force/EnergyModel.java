// Stand-in for the force layout's energy model: how strongly a node reacts to its forces in this step, from 0 to 1.
package app.layout.force;

public interface EnergyModel {
  double computeForce(NodeInfo node, LayoutContext context);
}
