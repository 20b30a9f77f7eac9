package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.ui.tree.AsyncTreeModel
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.thinclient.projectView.dnd.scheduleRunDndActionOnBackend
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.JTree

// Copy, cut, paste and delete of the nodes of a thin client project view: copy and cut keep the ids of the selected nodes
// (cut marks them), paste has the backend copy or move them into the selected node, delete asks the backend to delete the selected nodes.
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /** The ids of the nodes that were cut and not yet pasted. */
  val cutMarker: MutableSet<Long> = java.util.concurrent.ConcurrentHashMap.newKeySet()
  private var copied: List<Long> = emptyList()

  private fun selectedIds(dataContext: DataContext): List<Long> =
    (dataContext.getData(PlatformCoreDataKeys.SELECTED_ITEMS) ?: selectedNodes(dataContext)).mapNotNull { (it as? ThinClientProjectViewNode)?.id }

  private fun selectedNodes(dataContext: DataContext): Array<out Any> =
    (dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JTree)?.selectionPaths.orEmpty().map { it.lastPathComponent }.toTypedArray()

  private fun paneModel(dataContext: DataContext): ThinClientProjectViewPaneModel? =
    (((dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JTree)?.model as? AsyncTreeModel)?.model as? ThinClientTreeModel)?.binding?.model

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedIds(dataContext).isNotEmpty()

  override fun performCopy(dataContext: DataContext) {
    copied = selectedIds(dataContext)
    cutMarker.clear()
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = isCopyEnabled(dataContext)

  override fun performCut(dataContext: DataContext) {
    performCopy(dataContext)
    cutMarker.addAll(copied)
  }

  override fun isPasteEnabled(dataContext: DataContext): Boolean =
    copied.isNotEmpty() && selectedIds(dataContext).size == 1 && paneModel(dataContext) != null

  override fun performPaste(dataContext: DataContext) {
    val target = selectedIds(dataContext).singleOrNull() ?: return
    val model = paneModel(dataContext) ?: return
    val actionType = if (cutMarker.isNotEmpty()) RdDndActionType.Move else RdDndActionType.Copy
    DndItemsInsideSelf(copied, target, actionType, RdDndOrderType.None).scheduleRunDndActionOnBackend(model)
    cutMarker.clear()
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = isCopyEnabled(dataContext) && paneModel(dataContext) != null

  override fun deleteElement(dataContext: DataContext) {
    paneModel(dataContext)?.deleteNodes?.fire(selectedIds(dataContext))
  }
}
