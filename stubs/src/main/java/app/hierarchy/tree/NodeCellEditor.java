// Stand-in for the graph library's node cell editor, registered under the editing slots of a node configuration; it edits through its editor factory.
package app.hierarchy.tree;

import app.graphview.EditorFactory;
import app.graphview.HandleHitTest;
import app.graphview.LabelPolicy;
import app.graphview.ResizeListener;
import app.graphview.SelectionPolicy;

public class NodeCellEditor implements HandleHitTest, ResizeListener, LabelPolicy, SelectionPolicy {
  private final EditorFactory factory;

  public NodeCellEditor(EditorFactory factory) {
    this.factory = factory;
  }

  public EditorFactory getFactory() {
    return factory;
  }
}
