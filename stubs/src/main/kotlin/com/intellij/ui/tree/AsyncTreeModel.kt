// Stand-in for the host's tree model that loads another model's nodes in the background: here it hands the other model's nodes
// and events on as they are, and visits its paths at once.
package com.intellij.ui.tree

import com.intellij.openapi.Disposable
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class AsyncTreeModel(val model: TreeModel, showLoadingNode: Boolean, parent: Disposable) : TreeModel by model {
  /** Visits the paths of the model; the promise holds the path where [visitor] stopped, or null. */
  fun accept(visitor: TreeVisitor, allowLoading: Boolean): Promise<TreePath?> = Promises.resolvedPromise(TreeVisitor.walk(model, visitor))

  override fun addTreeModelListener(l: TreeModelListener) = model.addTreeModelListener(l)

  override fun removeTreeModelListener(l: TreeModelListener) = model.removeTreeModelListener(l)
}
