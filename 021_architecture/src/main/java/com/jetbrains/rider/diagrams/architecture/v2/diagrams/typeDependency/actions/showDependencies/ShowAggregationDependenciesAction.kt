/*
 * Toggles the aggregation edges of the diagram opened for fqn, with its label taken from the
 * diagram bundle.
 */
package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency.actions.showDependencies

import com.jetbrains.rd.ide.model.RdDiagramDependencyType
import com.jetbrains.rider.diagrams.architecture.RiderDiagramBundle

class ShowAggregationDependenciesAction(fqn: String) :
    ShowDependenciesAction(fqn, RdDiagramDependencyType.Aggregation, RiderDiagramBundle.message("action.show.aggregation.dependencies"))
