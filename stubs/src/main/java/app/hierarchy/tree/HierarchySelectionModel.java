// Stand-in for the graph library's selection model of a hierarchy tree.
package app.hierarchy.tree;

import javax.swing.tree.DefaultTreeSelectionModel;

public class HierarchySelectionModel extends DefaultTreeSelectionModel {
  private HierarchyModel model;

  public HierarchySelectionModel(HierarchyModel model) {
    this.model = model;
  }

  public HierarchyModel getModel() {
    return model;
  }

  /** Clears the selection and lets go of the hierarchy. */
  public void dispose() {
    clearSelection();
    model = null;
  }
}
