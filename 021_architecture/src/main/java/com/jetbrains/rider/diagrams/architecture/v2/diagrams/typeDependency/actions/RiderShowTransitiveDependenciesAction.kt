/*
 * A toggle whose state lives only in this action instance and is passed to the backend through
 * DiagramHost each time it is set.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ToggleAction
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle
import com.jetbrains.rider.diagrams.architecture.v2.DiagramHost

/** Shows or hides the transitive dependencies in the diagram opened for [fqn]; they are hidden at first. */
class RiderShowTransitiveDependenciesAction(private val fqn: String) :
    ToggleAction(RiderDiagramBundle.message("action.show.transitive.dependencies")) {
    /**
     * Starts false and never reads back the diagram's actual view state.
     */
    private var shown = false

    override fun isSelected(e: AnActionEvent): Boolean = shown

    override fun setSelected(e: AnActionEvent, state: Boolean) {
        // Returns before shown changes when no project is available, so the toggle and the backend
        // stay in step.
        val project = e.getData(CommonDataKeys.PROJECT) ?: return
        shown = state
        DiagramHost.getInstance(project).showTransitiveDependencies(fqn, state)
    }
}
