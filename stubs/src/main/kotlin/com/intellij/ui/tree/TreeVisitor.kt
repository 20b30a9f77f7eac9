// Stand-in for the host's tree visitor: told each path of a tree in turn, it says whether to go on, skip or stop there.
package com.intellij.ui.tree

import javax.swing.tree.TreePath

fun interface TreeVisitor {
  enum class Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }

  fun visit(path: TreePath): Action

  companion object {
    /** Walks [model] depth first from its root; the path where [visitor] stops, or null. */
    @JvmStatic fun walk(model: javax.swing.tree.TreeModel, visitor: TreeVisitor): TreePath? {
      val root = model.root ?: return null
      fun visit(path: TreePath): Pair<TreePath?, Action> {
        val action = visitor.visit(path)
        if (action == Action.INTERRUPT) return path to action
        if (action == Action.CONTINUE) {
          val node = path.lastPathComponent
          for (i in 0 until model.getChildCount(node)) {
            val (found, childAction) = visit(path.pathByAddingChild(model.getChild(node, i)))
            if (found != null) return found to Action.INTERRUPT
            if (childAction == Action.SKIP_SIBLINGS) break
          }
        }
        return null to action
      }
      return visit(TreePath(root)).first
    }
  }
}
