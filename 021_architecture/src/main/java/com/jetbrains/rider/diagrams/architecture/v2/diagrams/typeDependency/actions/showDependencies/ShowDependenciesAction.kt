/*
 * A toggle for one dependency type of one diagram. Its checked state lives in the action itself,
 * not in the host, and each change is sent on to the project's DiagramHost.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ToggleAction
import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rider.diagrams.architecture.v2.DiagramHost

/** Shows or hides the dependencies of [dependencyType] in the diagram opened for [fqn]; they are shown at first. */
abstract class ShowDependenciesAction(private val fqn: String, private val dependencyType: RdDiagramDependencyType, text: String) : ToggleAction(text) {
    private var shown = true

    override fun isSelected(e: AnActionEvent): Boolean = shown

    override fun setSelected(e: AnActionEvent, state: Boolean) {
        // When the event carries no project, the toggle keeps its old state and the host is not
        // told.
        val project = e.getData(CommonDataKeys.PROJECT) ?: return
        shown = state
        DiagramHost.getInstance(project).showDependencies(fqn, dependencyType, state)
    }
}
