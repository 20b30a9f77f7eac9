package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.JTree

// Enter in a thin client project view opens the files of the selected nodes in editors.
class ThinClientEnterHandler : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    openSelected(e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JTree ?: return)
  }

  companion object {
    /** Opens the file of each selected node of [tree] that shows one. */
    fun openSelected(tree: JTree) {
      for (path in tree.selectionPaths.orEmpty()) {
        val node = path.lastPathComponent as? ThinClientProjectViewNode ?: continue
        val file = node.virtualFile ?: continue
        FileEditorManager.getInstance(node.project ?: continue).openFile(file, true)
      }
    }
  }
}
