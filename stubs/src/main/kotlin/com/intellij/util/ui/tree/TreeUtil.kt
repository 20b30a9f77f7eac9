// Stand-in for the host's tree helpers: key actions of a tree, making a visited path visible and selecting a path.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.TreeVisitor
import javax.swing.JTree
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

object TreeUtil {
  /** Home and End select the first and the last row. */
  @JvmStatic fun installActions(tree: JTree) {
    tree.registerKeyboardAction({ if (tree.rowCount > 0) tree.setSelectionRow(0) }, javax.swing.KeyStroke.getKeyStroke("HOME"), JTree.WHEN_FOCUSED)
    tree.registerKeyboardAction({ if (tree.rowCount > 0) tree.setSelectionRow(tree.rowCount - 1) }, javax.swing.KeyStroke.getKeyStroke("END"), JTree.WHEN_FOCUSED)
  }

  /** Expands the tree down to the path where [visitor] stops; rejected when it stops nowhere. */
  @JvmStatic fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath> {
    val path = TreeVisitor.walk(tree.model, visitor) ?: return Promises.rejectedPromise(NoSuchElementException("no node is visited"))
    tree.makeVisible(path)
    return Promises.resolvedPromise(path)
  }

  @JvmStatic fun selectPath(tree: JTree, path: TreePath) {
    tree.makeVisible(path)
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }
}
