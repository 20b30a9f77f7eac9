// Stand-in for the force layout's source of node infos.
package app.layout.force;

public interface NodeInfoProvider {
  /** The info of the node, or null for an object that is no node of the layout. */
  NodeInfo getNodeInfo(Object node);
}
