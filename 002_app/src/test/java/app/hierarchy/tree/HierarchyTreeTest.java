/*
 * Checks that HierarchyModel edits reach HierarchyTree's Swing model as TreeModelEvents. The
 * listener turns each event into its kind, a slash path of node labels (root for the top graph)
 * and any child indices. A single edit gives one event at once. A beginUpdate/endUpdate batch
 * gives one event when the outermost batch ends.
 */
package app.hierarchy.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.Test;

import app.graph.Node;
import app.graphview.GraphController;

class HierarchyTreeTest {
  private final GraphController root = new GraphController();
  private final HierarchyModel model = new HierarchyModel(root);
  private final Node a = model.createNode(root, "a");
  private final Node g = model.createGroupNode(root, "g");
  /**
   * h is created inside g's inner graph, so g's first child is h.
   */
  private final Node h = model.createGroupNode(model.getInnerGraph(g), "h");
  private final HierarchyTree tree = new HierarchyTree(model);
  private final List<String> events = new ArrayList<>();

  HierarchyTreeTest() {
    tree.getModel().addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) {
        record("changed", e);
      }

      public void treeNodesInserted(TreeModelEvent e) {
        record("inserted", e);
      }

      public void treeNodesRemoved(TreeModelEvent e) {
        record("removed", e);
      }

      public void treeStructureChanged(TreeModelEvent e) {
        record("structure", e);
      }
    });
  }

  private void record(String kind, TreeModelEvent e) {
    // Each path element other than the root is a Node, and its label is read through the graph
    // that owns it.
    String path = Arrays.stream(e.getPath()).map(o -> o == root ? "root" : ((GraphController) ((Node) o).getGraph()).getLabelText((Node) o)).collect(Collectors.joining("/"));
    // Child indices are left out when the event has none, which is how structure events appear.
    events.add(kind + " " + path + (e.getChildIndices() == null || e.getChildIndices().length == 0 ? "" : " " + Arrays.toString(e.getChildIndices())));
  }

  private void batch(int size) {
    model.beginUpdate();
    for (int i = 0; i < size; i++) model.createNode(model.getInnerGraph(h), "x" + i);
    model.endUpdate();
  }

  /** The hierarchy-tree job: single changes become tree events at once, batches collapse. */
  @Test
  void singleChangesBecomeTreeEvents() {
    Node b = model.createNode(root, "b");
    model.setLabel(b, "b2");
    model.moveNodes(List.of(b), model.getInnerGraph(g));
    model.removeNode(a);
    // b is appended at root index 2 after a and g. Moving b into g puts it at index 1, after h.
    // Removing a frees index 0.
    assertEquals(List.of("inserted root [2]", "changed root [2]", "removed root [2]", "inserted root/g [1]", "removed root [0]"), events);
  }

  @Test
  void batchesCollapseBelowTheirCommonGraphAndAtTheRootPast500() {
    batch(1);
    batch(2);
    batch(0);
    batch(501);
    // One insertion into h stays a plain insertion at index 0. Two insertions become one structure
    // event with path root/g. An empty batch sends nothing. 501 insertions become a structure
    // event at the root.
    assertEquals(List.of("inserted root/g/h [0]", "structure root/g", "structure root"), events);
    // The batches add 1 + 2 + 0 + 501 = 504 children to h.
    assertEquals(504, tree.getModel().getChildCount(h));
  }

  @Test
  void nestedBatchesSendOnlyWhenTheOutermostEnds() {
    model.beginUpdate();
    batch(1);
    // Ending the inner batch sends nothing while the outer batch is still open.
    assertEquals(List.of(), events);
    model.endUpdate();
    assertEquals(List.of("inserted root/g/h [0]"), events);
  }
}
