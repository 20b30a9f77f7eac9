package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.groups

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.ToggleAction
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle
import com.jetbrains.rider.diagrams.architecture.v2.DiagramHost

/**
 * How the nodes of the diagram opened for [fqn] are grouped: one of its choices (no groups, by project, by namespace) at a time,
 * [selected] at first.
 */
class GroupsRadioAction(private val fqn: String, private var selected: Int) : ActionGroup(RiderDiagramBundle.message("action.groups")) {
    private val choices: Array<AnAction> = GROUPINGS.mapIndexed { index, key -> Choice(index, RiderDiagramBundle.message(key)) }.toTypedArray()

    override fun getChildren(e: AnActionEvent?): Array<AnAction> = choices

    private inner class Choice(private val index: Int, text: String) : ToggleAction(text) {
        override fun isSelected(e: AnActionEvent): Boolean = selected == index

        /** A choice is turned off only by choosing another. */
        override fun setSelected(e: AnActionEvent, state: Boolean) {
            if (!state || selected == index) return
            val project = e.getData(CommonDataKeys.PROJECT) ?: return
            selected = index
            DiagramHost.getInstance(project).setGrouping(fqn, index)
        }
    }

    private companion object {
        val GROUPINGS = listOf("action.groups.none", "action.groups.project", "action.groups.namespace")
    }
}
