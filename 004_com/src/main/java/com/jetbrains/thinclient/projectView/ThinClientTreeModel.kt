package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

// The tree of a thin client project view pane: the nodes that the pane's model holds, with events to the tree when they change.
class ThinClientTreeModel(val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val root = ThinClientProjectViewNode(binding.project, null, binding.model.name, null, null)
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  private fun children(parent: Any?): List<ThinClientProjectViewNode> =
    binding.model.children[(parent as? ThinClientProjectViewNode)?.id].orEmpty()

  override fun getRoot(): Any = root
  override fun getChild(parent: Any?, index: Int): Any = children(parent)[index]
  override fun getChildCount(parent: Any?): Int = children(parent).size
  override fun isLeaf(node: Any?): Boolean = node !== root && !binding.model.children.containsKey((node as? ThinClientProjectViewNode)?.id)
  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}
  override fun getIndexOfChild(parent: Any?, child: Any?): Int = children(parent).indexOf(child)
  override fun addTreeModelListener(l: TreeModelListener) { listeners.add(l) }
  override fun removeTreeModelListener(l: TreeModelListener) { listeners.remove(l) }

  /** Reads the whole model again. */
  fun invalidate() = refresh(listOf(TreePath(root)), true)

  /** Tells the tree that the nodes at [paths] changed: their whole subtrees when [structure], else the nodes alone. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  /** Runs [task] now on the event dispatch thread, else later on it. */
  fun runOrInvokeLater(task: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) task() else SwingUtilities.invokeLater(task)
  }
}
