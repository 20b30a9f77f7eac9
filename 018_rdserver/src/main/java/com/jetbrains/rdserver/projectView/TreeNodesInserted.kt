/*
 * Forwards a tree node insertion, with its leaf flag and children unchanged, to
 * treeNodesInsertedBackground.
 */
package com.jetbrains.rdserver.projectView

internal fun BackendProjectViewPaneBinding.treeNodesInserted(
  node: Any,
  isLeaf: Boolean,
  children: List<BackendProjectViewPaneBinding.ChildInfo>
) {
  treeNodesInsertedBackground(node, isLeaf, children)
}
