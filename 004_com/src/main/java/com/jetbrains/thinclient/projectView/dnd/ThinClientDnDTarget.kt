/*
 * Handles drag-and-drop onto the thin-client project view tree. It accepts two kinds of drop:
 * items dragged within the view itself, or native drops that carry a file list. The node under the
 * cursor becomes the target, and the source and target are turned into a backend action. getSource
 * filters what may be dropped, while getTarget and getTargetOrderType describe where it lands.
 * execute builds a DndItemsInsideSelf or DndFileFromClientFsToBackend action and schedules it
 * through the pane; a missing target id, unreadable data or an empty file list ends the drop with
 * no action.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

class ThinClientDnDTarget(
  private val pane: ThinClientProjectViewPane,
) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // A path whose last component is not a ThinClientProjectViewNode yields null, so that location
    // is not a drop target.
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes without a descriptor fall back to Default ordering.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id cannot be named to the backend, so the drop ends here with nothing
    // sent.
    val targetId = target.id ?: return
    val action: AbstractRdProjectViewDndAction = when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> DndItemsInsideSelf(
        source.ids,
        targetId,
        actionType,
        orderType,
      )

      is ThinClientDndAttachedObject.LocalFiles -> {
        val flavor = DataFlavor.javaFileListFlavor
        val transferable = source.filesTransferable
        // Files that cannot be read from the transferable are ignored
        val files = if (transferable != null && transferable.isDataFlavorSupported(flavor)) {
          try {
            transferable.getTransferData(flavor) as? List<*>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }
        else null
        if (files == null) return
        // Each entry is cast to File and its absolute path converted to a remote address; an empty
        // list ends the drop without an action.
        val fileNames = files.map { toRemoteFileAddress((it as File).absolutePath) }.takeIf { it.isNotEmpty() } ?: return
        DndFileFromClientFsToBackend(
          fileNames,
          targetId,
          actionType,
          orderType,
        )
      }

      else -> return
    }
    action.scheduleRunDndActionOnBackend(pane)
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    if (obj is ThinClientDndAttachedObject) return obj
    // Objects that are neither an attached object nor a native drop event are not supported.
    if (obj !is DnDNativeTarget.EventInfo) return null
    return when {
      isFileFromLocalFileSystem(obj) -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      else -> null
    }
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    // This only checks that the flavor is offered, not that the data can be read; execute handles
    // read failures by dropping nothing.
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}
