package com.jetbrains.rdserver.projectView

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.coroutineScope
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel

/**
 * Keeps a client's copy of a project view tree in step with the backend's tree model: each change of the model becomes a
 * tree event for the client, and the binding's own copy of the tree (the children of each node) follows it.
 */
class BackendProjectViewPaneBinding(private val lifetime: Lifetime, private val treeModel: TreeModel) {
  /** A child of a node that changed: its index under the node, and the child. */
  class ChildInfo(val index: Int, val node: Any)

  /** A change sent to the client. */
  data class TreeEvent(val kind: String, val parent: Any?, val isLeaf: Boolean, val children: List<Pair<Int, Any>>)

  val events: Signal<TreeEvent> = Signal()

  private val childrenOf = HashMap<Any, MutableList<Any>>()

  /** The children the client has of [node]. */
  fun children(node: Any): List<Any> = synchronized(childrenOf) { childrenOf[node]?.toList().orEmpty() }

  private val listener = object : TreeModelListener {
    override fun treeNodesInserted(e: TreeModelEvent) = this@BackendProjectViewPaneBinding.treeNodesInserted(e.treePath.lastPathComponent, isLeaf(e), childInfos(e))
    override fun treeNodesRemoved(e: TreeModelEvent) = this@BackendProjectViewPaneBinding.treeNodesRemoved(e.treePath.lastPathComponent, isLeaf(e), childInfos(e))
    override fun treeNodesChanged(e: TreeModelEvent) {}
    override fun treeStructureChanged(e: TreeModelEvent) {
      kotlinx.coroutines.runBlocking { this@BackendProjectViewPaneBinding.treeStructureChanged(e.treePath?.lastPathComponent ?: treeModel.root) }
    }
  }

  private fun isLeaf(e: TreeModelEvent) = treeModel.isLeaf(e.treePath.lastPathComponent)

  private fun childInfos(e: TreeModelEvent) = e.childIndices.indices.map { ChildInfo(e.childIndices[it], e.children[it]) }

  init {
    treeModel.addTreeModelListener(listener)
    lifetime.onTermination { treeModel.removeTreeModelListener(listener) }
  }

  internal fun treeNodesInsertedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    synchronized(childrenOf) {
      val list = childrenOf.getOrPut(node) { ArrayList() }
      for (child in children.sortedBy { it.index }) list.add(child.index.coerceAtMost(list.size), child.node)
    }
    events.fire(TreeEvent("inserted", node, isLeaf, children.map { it.index to it.node }))
  }

  internal fun treeNodesRemovedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) {
    synchronized(childrenOf) {
      val list = childrenOf[node]
      for (child in children) {
        list?.remove(child.node)
        forget(child.node)
      }
    }
    events.fire(TreeEvent("removed", node, isLeaf, children.map { it.index to it.node }))
  }

  /** Sends the whole tree under [root] again, once the tree model is ready. */
  internal suspend fun startSyncingSuspending(root: Any) = coroutineScope {
    waitTreeModelReady()
    synchronized(childrenOf) {
      forget(root)
      copy(root)
    }
    events.fire(TreeEvent("structure changed", root, treeModel.isLeaf(root), children(root).mapIndexed { i, child -> i to child }))
  }

  private fun copy(node: Any) {
    val count = treeModel.getChildCount(node)
    if (count == 0) return
    childrenOf[node] = (0 until count).mapTo(ArrayList()) { treeModel.getChild(node, it) }
    childrenOf[node]!!.forEach(::copy)
  }

  private fun forget(node: Any) {
    childrenOf.remove(node)?.forEach(::forget)
  }
}
