// Stand-in for the graph library's hierarchy of nested graphs: a root graph whose group nodes each own an inner graph. Changes made through it are reported to its listeners as hierarchy events; paths run from the root graph through the group nodes.
package app.hierarchy.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.graph.BaseGraph;
import app.graph.Node;
import app.graphview.GraphController;
import v.graph.NodeContainer;
import v.util.MapAdapter;

public class HierarchyModel {
  /** The steps' mode switch; false is the normal mode. */
  public static boolean flag;

  private final GraphController root;
  private final Map<Object, GraphController> innerGraphs = new HashMap<>();
  private final Map<NodeContainer, Node> owners = new HashMap<>();
  private final List<ModelListener> listeners = new ArrayList<>();
  private final MapAdapter nodeMap = new MapAdapter();
  private int structureChanges;

  public HierarchyModel(GraphController root) {
    this.root = root;
  }

  public GraphController getGraph() {
    return root;
  }

  public GraphController getRootGraph() {
    return root;
  }

  /** The map from each node created through the model to itself, as tree links resolve their targets. */
  public static MapAdapter nodeMap(HierarchyModel model) {
    return model.nodeMap;
  }

  /** Counts a change of the graph structure that the model is told about. */
  public static void onStructureChange(HierarchyModel model) {
    model.structureChanges++;
  }

  public int getStructureChanges() {
    return structureChanges;
  }

  public void addModelListener(ModelListener l) {
    listeners.add(l);
  }

  public void removeModelListener(ModelListener l) {
    listeners.remove(l);
  }

  private void fire(int type, Object subject, Object oldParent) {
    ModelEvent e = new ModelEvent(type, subject, oldParent);
    for (ModelListener l : new ArrayList<>(listeners)) l.handleChange(e);
  }

  public boolean isGroupNode(v.graph.Node node) {
    return innerGraphs.containsKey(node);
  }

  public boolean hasInnerGraph(v.graph.Node node) {
    return innerGraphs.containsKey(node);
  }

  public GraphController getInnerGraph(v.graph.Node node) {
    return innerGraphs.get(node);
  }

  /** The group node owning the graph, null for the root graph. */
  public Node getOwner(NodeContainer graph) {
    return owners.get(graph);
  }

  /** The innermost graph that holds both graphs, or is one of them. */
  public NodeContainer getCommonAncestor(NodeContainer a, NodeContainer b) {
    List<NodeContainer> chain = new ArrayList<>();
    for (NodeContainer g = a; g != null; g = parentGraph(g)) chain.add(g);
    for (NodeContainer g = b; g != null; g = parentGraph(g)) if (chain.contains(g)) return g;
    return root;
  }

  private NodeContainer parentGraph(NodeContainer g) {
    Node owner = owners.get(g);
    return owner != null ? owner.getContainer() : null;
  }

  /** For a graph, the path to it: the root graph, then the group nodes down to its owner. For a node, the path of its graph. */
  public Object[] getPath(Object element) {
    NodeContainer graph = element instanceof Node ? ((Node) element).getContainer() : (NodeContainer) element;
    List<Object> path = new ArrayList<>();
    for (Node owner = owners.get(graph); owner != null; owner = owners.get(owner.getContainer())) path.add(0, owner);
    path.add(0, root);
    return path.toArray();
  }

  /** With includeNode, the path of a node ends in the node itself. */
  public Object[] getPath(Object element, boolean includeNode) {
    Object[] path = getPath(element);
    if (!includeNode || !(element instanceof Node)) return path;
    Object[] longer = Arrays.copyOf(path, path.length + 1);
    longer[path.length] = element;
    return longer;
  }

  public Node createNode(GraphController graph, String label) {
    Node node = graph.createNode(0, 0, 30, 30, label);
    nodeMap.set(node, node);
    fire(0, node, null);
    return node;
  }

  /** A node that owns a new, empty inner graph. */
  public Node createGroupNode(GraphController graph, String label) {
    Node node = graph.createNode(0, 0, 30, 30, label);
    nodeMap.set(node, node);
    GraphController inner = new GraphController();
    innerGraphs.put(node, inner);
    owners.put(inner, node);
    fire(0, node, null);
    return node;
  }

  /** Reports the removal, then removes the node with its edges (and its inner graph). */
  public void removeNode(Node node) {
    fire(1, node, null);
    GraphController inner = innerGraphs.remove(node);
    if (inner != null) owners.remove(inner);
    nodeMap.set(node, null);
    node.getGraph().removeNode(node);
  }

  public void setLabel(Node node, String text) {
    ((GraphController) node.getGraph()).setLabelText(node, text);
    fire(2, node, null);
  }

  /** Moves nodes of one graph into another graph; their edges stay behind and are removed. */
  public void moveNodes(List<Node> nodes, GraphController target) {
    if (nodes.isEmpty()) return;
    BaseGraph old = nodes.get(0).getGraph();
    for (Node n : nodes) {
      String label = ((GraphController) n.getGraph()).getLabelText(n);
      n.getGraph().moveNode(n, target);
      target.setLabelText(n, label);
    }
    fire(3, new v.graph.NodeQueue(target, nodes), old);
  }

  public void beginUpdate() {
    fire(10, null, null);
  }

  public void endUpdate() {
    fire(11, null, null);
  }
}
