package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

// What a drag in the thin client project view carries: items of the project view itself, or files from the local file system.
sealed class ThinClientDndAttachedObject {
  class ProjectViewItems(val name: String, val ids: List<Long>) : ThinClientDndAttachedObject()

  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}
