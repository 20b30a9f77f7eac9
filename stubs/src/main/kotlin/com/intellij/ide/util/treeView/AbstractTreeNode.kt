// Stand-in for the host's tree node of a project view: a value shown in the tree of a project.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

abstract class AbstractTreeNode<T>(val project: Project?, val value: T) : Navigatable {
  override fun toString(): String = value.toString()
}
