package com.jetbrains.rider.diagrams.architecture.v2.diagrams.typeDependency

import com.intellij.ide.util.gotoByName.ChooseByNameModel
import com.intellij.openapi.project.Project

/** The model of the search that chooses types to add to a type dependency diagram of [project]. */
class RiderTypeDependencyDiagramChooseByNameModel(val project: Project) : ChooseByNameModel
