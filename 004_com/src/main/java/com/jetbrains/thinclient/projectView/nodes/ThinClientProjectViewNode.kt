package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdDndTargetType

// How a node of the thin client project view takes drops.
class ThinClientProjectViewNodeDescriptor(val dndTargetType: RdDndTargetType)

// A node of the thin client project view: the backend's node id, its name, its descriptor and the file it shows, if any.
class ThinClientProjectViewNode(
  project: Project?,
  val id: Long?,
  val name: String,
  val descriptor: ThinClientProjectViewNodeDescriptor?,
  val virtualFile: VirtualFile?,
) : AbstractTreeNode<String>(project, name)
