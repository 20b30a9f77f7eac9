package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.DefaultTreeCellRenderer

// Sets how a thin client project view tree shows its nodes: each by its name, with the path of its file as the tooltip.
class ThinClientTreeInstaller(private val tree: JTree) {
  fun installOn(component: JTree) {
    component.cellRenderer = object : DefaultTreeCellRenderer() {
      override fun getTreeCellRendererComponent(tree: JTree?, value: Any?, sel: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): Component {
        val node = value as? ThinClientProjectViewNode
        super.getTreeCellRendererComponent(tree, node?.name ?: value, sel, expanded, leaf, row, hasFocus)
        toolTipText = node?.virtualFile?.path
        return this
      }
    }
  }
}
