/*
 * Toggles the inheritance edges of the diagram opened for fqn, with its label taken from the
 * diagram bundle.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies

import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle

class ShowInheritanceDependenciesAction(fqn: String) :
    ShowDependenciesAction(fqn, RdDiagramDependencyType.Inheritance, RiderDiagramBundle.message("action.show.inheritance.dependencies"))
