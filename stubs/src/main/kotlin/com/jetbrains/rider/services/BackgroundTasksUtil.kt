// Stand-in for the host's handling of a process's background tasks: each start and end is printed to standard output (the
// IDE shows them in its status bar) while the lifetime lasts.
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.BackgroundTask.BackgroundTasksModel
import com.jetbrains.rd.util.lifetime.Lifetime

fun BackgroundTasksModel.handleEvents(lifetime: Lifetime, project: () -> Project) {
  taskStarted.advise(lifetime) { println("[background task] ${project().name}: $it started") }
  taskFinished.advise(lifetime) { println("[background task] ${project().name}: $it finished") }
}
