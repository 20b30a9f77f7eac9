// Stand-in for the host's access to the protocol model of a project's solution.
package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.model.Solution

private val solutionKey = Key.create<Solution>("solution")

val Project.solution: Solution
  get() = getUserData(solutionKey) ?: putUserDataIfAbsent(solutionKey, Solution())
