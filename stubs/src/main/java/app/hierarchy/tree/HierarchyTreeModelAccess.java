// Stand-in for the marker type of the tree model's notifier constructor; nothing uses its value.
package app.hierarchy.tree;

final class HierarchyTreeModelAccess {
  private HierarchyTreeModelAccess() {
  }
}
