package app.hierarchy.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;

import app.graphview.GraphController;

/**
 * A JTree component displaying the hierarchy of a HierarchyModel.
 * <p>
 * Tree nodes can be edited in-place if the model's graph is a
 * GraphController.
 * </p>
 */
public class HierarchyTree extends JTree {
	/**
	 * Constructs a new instance displaying the supplied HierarchyModel
	 * hierarchy.
	 */
	public HierarchyTree(HierarchyModel manager) {
		this(manager, new HierarchyTreeModel(manager));
	}

	/**
	 * Constructs a new instance displaying the supplied HierarchyModel
	 * hierarchy through the given tree model.
	 */
	public HierarchyTree(HierarchyModel manager, TreeModel treeModel) {
		super(treeModel);

		setLargeModel(true);
		setSelectionModel(new HierarchySelectionModel(manager));

		setCellRenderer(new HierarchyCellRenderer());

		// Editing is enabled only for a GraphController graph. The editor uses a plain
		// DefaultTreeCellRenderer, not the hierarchy renderer.
		if (manager.getGraph() instanceof GraphController) {
			setEditable(true);
			setCellEditor(new DefaultTreeCellEditor(this, new DefaultTreeCellRenderer()));
		}

		setLargeModel(true);
	}

	/**
	 * Replaces the current HierarchyTreeModel and HierarchySelectionModel with
	 * empty default models and disposes the replaced ones.
	 */
	public void clearModels() {
		if (getModel() instanceof HierarchyTreeModel) {
			HierarchyTreeModel currentModel = (HierarchyTreeModel) getModel();
			// The tree switches to an empty model before the old one is disposed, so the tree no
			// longer uses it during disposal.
			setModel(new DefaultTreeModel(null));
			currentModel.dispose();
		}

		if (getSelectionModel() instanceof HierarchySelectionModel) {
			HierarchySelectionModel selectionModel = (HierarchySelectionModel) getSelectionModel();
			// Same order as for the tree model: replace first, then dispose.
			setSelectionModel(new DefaultTreeSelectionModel());
			selectionModel.dispose();
		}
	}
}
