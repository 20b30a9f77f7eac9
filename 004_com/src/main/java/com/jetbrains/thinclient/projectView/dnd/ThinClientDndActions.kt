package com.jetbrains.thinclient.projectView.dnd

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneModel

/** Sends this drag-and-drop action to the backend of [pane], which runs it. */
fun AbstractRdProjectViewDndAction.scheduleRunDndActionOnBackend(pane: ThinClientProjectViewPane) = scheduleRunDndActionOnBackend(pane.binding.model)

/** Sends this drag-and-drop action to the backend through the pane's [model]. */
fun AbstractRdProjectViewDndAction.scheduleRunDndActionOnBackend(model: ThinClientProjectViewPaneModel) = model.dndActions.fire(this)
