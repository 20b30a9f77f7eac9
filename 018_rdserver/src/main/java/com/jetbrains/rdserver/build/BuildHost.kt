package com.jetbrains.rdserver.build

import com.intellij.build.events.BuildEvent
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.reactive.Signal

/** Sends the events of a project's builds to the clients as protocol models. */
@Service(Service.Level.PROJECT)
class BuildHost(private val project: Project) {
  val events: Signal<BuildEventModel> = Signal()

  fun onEvent(buildId: Any, event: BuildEvent, consoleTextControlId: TextControlId? = null) =
    events.fire(event.toProtocolModel(project, buildId, consoleTextControlId))
}
