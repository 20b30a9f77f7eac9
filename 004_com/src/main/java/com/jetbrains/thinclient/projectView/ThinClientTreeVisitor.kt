package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

// Finds the node of a thin client project view by the backend's id; subtrees of nodes without children in the model are skipped.
class ThinClientTreeVisitor(private val model: ThinClientProjectViewPaneModel, private val id: Int) : TreeVisitor {
  override fun visit(path: TreePath): TreeVisitor.Action {
    val nodeId = (path.lastPathComponent as? ThinClientProjectViewNode)?.id
    return when {
      nodeId == id.toLong() -> TreeVisitor.Action.INTERRUPT
      nodeId != null && !model.children.containsKey(nodeId) -> TreeVisitor.Action.SKIP_CHILDREN
      else -> TreeVisitor.Action.CONTINUE
    }
  }
}
