/*
 * A diagram action that sends one request per selected CLR node, through DiagramHost, to add the
 * types that node references.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions

import com.intellij.diagram.v2.GraphChartDataKeys
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.jetbrains.rd.ide.model.RdDiagramClrNode
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle
import com.jetbrains.rider.diagrams.architecture.v2.DiagramHost

/** Adds the types that each node it is invoked on references to the diagram opened for [fqn]. */
class RiderAddAllReferencedTypesAction(private val fqn: String) : AnAction(RiderDiagramBundle.message("action.add.all.referenced.types")) {
    override fun actionPerformed(e: AnActionEvent) {
        // Without a project in the event, the action does nothing.
        val project = e.getData(CommonDataKeys.PROJECT) ?: return
        // Selected nodes of any other kind are dropped, and an empty or missing selection sends no
        // request.
        val nodes = e.getData(GraphChartDataKeys.SELECTED_NODES).orEmpty().filterIsInstance<RdDiagramClrNode>()
        // Each request carries the fqn of the diagram the action was created for.
        for (node in nodes) DiagramHost.getInstance(project).addAllReferencedTypes(fqn, node.clrFullName)
    }
}
