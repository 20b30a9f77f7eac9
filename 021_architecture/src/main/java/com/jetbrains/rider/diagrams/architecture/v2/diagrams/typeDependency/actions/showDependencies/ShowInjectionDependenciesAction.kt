/*
 * Toggles the injection edges of the diagram opened for fqn, with its label taken from the diagram
 * bundle.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies

import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle

class ShowInjectionDependenciesAction(fqn: String) :
    ShowDependenciesAction(fqn, RdDiagramDependencyType.Injection, RiderDiagramBundle.message("action.show.injection.dependencies"))
