package app.hierarchy.tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.graph.Node;
import app.graph.NodeIterator;
import app.graphview.GraphController;

/**
 * The tree of a hierarchy: the root graph is the root; the children of a graph are its nodes, and
 * a group node's children are the nodes of its inner graph. Sorted, groups come after other nodes
 * and nodes go by label (NodeLabelComparator). A TreeModelNotifier turns the hierarchy's events
 * into events for this model's listeners. The children lists are cached per parent until an update
 * finishes.
 */
public class HierarchyTreeModel implements TreeModel {
  final HierarchyModel nodeHelper;
  final List listeners = new ArrayList();
  final Map nodes = new LinkedHashMap();
  private final TreeModelNotifier notifier;
  private boolean sorted;
  private boolean updating;

  public HierarchyTreeModel(HierarchyModel model) {
    this.nodeHelper = model;
    this.notifier = new TreeModelNotifier(this, null);
    model.addModelListener(notifier);
  }

  public void setSorted(boolean sorted) {
    this.sorted = sorted;
    nodes.clear();
  }

  static boolean isSorted(HierarchyTreeModel model) {
    return model.sorted;
  }

  private Object parentOf(v.graph.Node node) {
    Node owner = nodeHelper.getOwner(node.getContainer());
    return owner != null ? owner : nodeHelper.getRootGraph();
  }

  private List children(Object parent) {
    List list = (List) nodes.get(parent);
    if (list == null) {
      GraphController graph = parent instanceof Node ? nodeHelper.getInnerGraph((Node) parent) : (GraphController) parent;
      list = new ArrayList();
      if (graph != null) {
        for (NodeIterator it = graph.nodes(); it.valid(); it.next()) list.add(it.node());
      }
      if (sorted) list.sort(new NodeLabelComparator(nodeHelper));
      nodes.put(parent, list);
    }
    return list;
  }

  /** The node's index among the children as they are cached. */
  static int currentIndex(HierarchyTreeModel model, v.graph.Node node) {
    int i = model.children(model.parentOf(node)).indexOf(node);
    if (i < 0) {
      model.nodes.remove(model.parentOf(node));
      i = model.children(model.parentOf(node)).indexOf(node);
    }
    return i;
  }

  /** The node's index among the children as they are now. */
  static int insertionIndex(HierarchyTreeModel model, v.graph.Node node) {
    model.nodes.remove(model.parentOf(node));
    return model.children(model.parentOf(node)).indexOf(node);
  }

  /**
   * The index the node held in the cached list that has it, which then loses it; a node in no
   * cached list is looked up among its parent's children as they are now.
   */
  static int removalIndex(HierarchyTreeModel model, v.graph.Node node) {
    for (Object o : model.nodes.values()) {
      List list = (List) o;
      int i = list.indexOf(node);
      if (i >= 0) {
        list.remove(i);
        return i;
      }
    }
    List list = model.children(model.parentOf(node));
    int i = list.indexOf(node);
    list.remove(node);
    return i;
  }

  /** The node's own children are read again when next asked for. */
  void invalidate(v.graph.Node node) {
    nodes.remove(node);
  }

  void prepareUpdate() {
    updating = true;
  }

  void finishUpdate() {
    updating = false;
    nodes.clear();
  }

  public boolean isUpdating() {
    return updating;
  }

  public Object getRoot() {
    return nodeHelper.getRootGraph();
  }

  public Object getChild(Object parent, int index) {
    return children(parent).get(index);
  }

  public int getChildCount(Object parent) {
    return children(parent).size();
  }

  public boolean isLeaf(Object node) {
    return node instanceof Node && !nodeHelper.hasInnerGraph((Node) node);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
    Object last = path.getLastPathComponent();
    if (last instanceof Node) nodeHelper.setLabel((Node) last, String.valueOf(newValue));
  }

  public int getIndexOfChild(Object parent, Object child) {
    return parent == null || child == null ? -1 : children(parent).indexOf(child);
  }

  public void addTreeModelListener(TreeModelListener l) {
    listeners.add(l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    listeners.remove(l);
  }

  /** Stops following the hierarchy and drops the listeners and the cache. */
  public void dispose() {
    nodeHelper.removeModelListener(notifier);
    listeners.clear();
    nodes.clear();
  }
}
