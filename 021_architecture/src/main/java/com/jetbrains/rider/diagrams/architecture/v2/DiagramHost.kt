package com.jetbrains.rider.diagrams.architecture.v2

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdDiagramAddTypesRequest
import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rd.ide.model.RdDiagramEdgeInfo
import com.jetbrains.rd.ide.model.RdDiagramEdgeRequest
import com.jetbrains.rd.ide.model.RdDiagramNodeInfo
import com.jetbrains.rd.ide.model.RdDiagramNodeUsagesInfo
import com.jetbrains.rd.ide.model.RdDiagramTypeRef
import com.jetbrains.rd.ide.model.RdDiagramTypeRequest
import com.jetbrains.rd.ide.model.RdDiagramViewRequest
import com.jetbrains.rd.ide.model.diagramHostModel
import com.jetbrains.rider.projectView.solution

/**
 * The frontend's side of a project's type dependency diagrams: each diagram is known by the type it was opened for (fqn). Requests go
 * to the backend, which builds the diagrams, through the solution's diagram model; its answers come back from the suspending calls.
 */
@Service(Service.Level.PROJECT)
class DiagramHost(private val project: Project) {
    private val model get() = project.solution.diagramHostModel

    /** Adds the types of the project model elements [projectModelElementIds] to the diagram. */
    fun addTypeToDiagram(fqn: String, projectModelElementIds: List<Int>) =
        model.addTypes.fire(RdDiagramAddTypesRequest(fqn, projectModelElementIds))

    /** Adds the types that the node's type references to the diagram. */
    fun addAllReferencedTypes(fqn: String, clrFullName: String) = model.addReferencedTypes.fire(RdDiagramTypeRequest(fqn, clrFullName))

    /** Groups the diagram's nodes by the grouping of index [grouping] (0: none). */
    fun setGrouping(fqn: String, grouping: Int) = model.changeView.fire(RdDiagramViewRequest(fqn, grouping = grouping))

    fun showTransitiveDependencies(fqn: String, show: Boolean) = model.changeView.fire(RdDiagramViewRequest(fqn, showTransitive = show))

    fun showDependencies(fqn: String, dependencyType: RdDiagramDependencyType, show: Boolean) =
        model.changeView.fire(RdDiagramViewRequest(fqn, dependencyType = dependencyType, show = show))

    suspend fun getNodeInfo(fqn: String, clrFullName: String): RdDiagramNodeInfo = model.getNodeInfo(RdDiagramTypeRequest(fqn, clrFullName))

    suspend fun getNodeUsagesInfo(fqn: String, clrFullName: String): RdDiagramNodeUsagesInfo =
        model.getNodeUsagesInfo(RdDiagramTypeRequest(fqn, clrFullName))

    suspend fun getEdgeInfo(fqn: String, sourceClrFullName: String, targetClrFullName: String, dependencyType: RdDiagramDependencyType): RdDiagramEdgeInfo =
        model.getEdgeInfo(RdDiagramEdgeRequest(fqn, sourceClrFullName, targetClrFullName, dependencyType))

    /** Navigates to the type's declaration, or to its member's when [typeMemberName] is given. */
    fun goToDeclaration(clrFullName: String, moduleId: String, typeMemberName: String? = null) =
        model.goToDeclaration.fire(RdDiagramTypeRef(clrFullName, moduleId, typeMemberName))

    fun findAllUsages(clrFullName: String, moduleId: String) = model.findUsages.fire(RdDiagramTypeRef(clrFullName, moduleId))

    fun findAllReferences(clrFullName: String, moduleId: String) = model.findReferences.fire(RdDiagramTypeRef(clrFullName, moduleId))

    companion object {
        fun getInstance(project: Project): DiagramHost = project.service()
    }
}
