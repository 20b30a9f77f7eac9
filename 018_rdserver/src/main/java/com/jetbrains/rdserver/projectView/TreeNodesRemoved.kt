/*
 * Forwards a tree node removal, with its leaf flag and children unchanged, to
 * treeNodesRemovedBackground.
 */
package com.jetbrains.rdserver.projectView

internal fun BackendProjectViewPaneBinding.treeNodesRemoved(
  node: Any,
  isLeaf: Boolean,
  children: List<BackendProjectViewPaneBinding.ChildInfo>
) {
  treeNodesRemovedBackground(node, isLeaf, children)
}
