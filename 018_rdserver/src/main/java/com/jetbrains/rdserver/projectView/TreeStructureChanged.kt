/*
 * Restarts syncing from the given root when the tree structure changes.
 */
package com.jetbrains.rdserver.projectView

internal suspend fun BackendProjectViewPaneBinding.treeStructureChanged(root: Any?) {
  // A null root throws NullPointerException before any syncing starts.
  startSyncingSuspending(root!!)
}
