package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

// A project view pane as the backend describes it to the thin client: its id, name, weight and icon, the actions of its popup menu,
// whether it takes drags, its nodes (the children of each node by the node's id, the root's under null),
// and what the client asks of the backend: drag-and-drop actions and deletions of nodes.
class ThinClientProjectViewPaneModel(
  val id: String,
  val name: String,
  val weight: Int,
  val icon: IconModel?,
  val popupActionGroup: ActionGroup,
  val dndEnabled: Boolean,
) {
  val children: MutableMap<Long?, List<ThinClientProjectViewNode>> = java.util.Collections.synchronizedMap(LinkedHashMap())
  val dndActions: Signal<AbstractRdProjectViewDndAction> = Signal()
  val deleteNodes: Signal<List<Long>> = Signal()
}
