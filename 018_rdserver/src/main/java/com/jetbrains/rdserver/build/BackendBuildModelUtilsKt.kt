/*
 * Converts IntelliJ build events into the protocol models sent to the client. The public converter
 * picks a model class from the event's runtime type and fills the fields shared by every event:
 * build id, event id, parent id, time and message. It then adds the fields specific to that type
 * through the private helpers below. Every object id is turned into a Long by a project-level
 * ThreadSafeIdHolder service, so all events of one project draw their ids from that one holder.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * Returns one protocol model per event, and the caller passes the build id separately from the
 * event. consoleTextControlId is used only when the event starts a whole build. Message events are
 * the one branch that never sends a null parent: a missing parent is logged and replaced with 0
 * before it is mapped to an id.
 */
fun BuildEvent.toProtocolModel(project: Project, buildId: Any, consoleTextControlId: TextControlId? = null): BuildEventModel {
  // Kotlin's when takes the first branch that matches, so the build-level start and finish
  // branches must stay above the general StartEvent and FinishEvent branches. Otherwise those
  // general branches would capture them. Event types not listed fall through to a plain model that
  // carries only the common fields.
  return when (this) {
    is StartBuildEvent -> StartBuildEventModel(
      buildDescriptor = buildDescriptor.toProtocolModel(project),
      consoleTextControlId = consoleTextControlId,
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
    is StartEvent -> StartEventModel(
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
    is FinishBuildEvent -> FinishBuildEventModel(
      result = result.toProtocolModel(),
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
    is FinishEvent -> FinishEventModel(
      result = result.toProtocolModel(),
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
    is MessageEvent -> MessageEventModel(
      kind = kind.toProtocolModel(),
      group = group,
      navigatableFile = getNavigatable(project)?.toProtocolModel(),
      details = result.details,
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = project.getIdFrom(parentId.logIfNull(0)),
      eventTime = eventTime,
      message = message
    )
    is OutputBuildEvent -> OutputBuildEventModel(
      stdOut = isStdOut,
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
    is ProgressBuildEvent -> ProgressBuildEventModel(
      total = total,
      progress = progress,
      unit = unit,
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
    else -> PlainBuildEventModel(
      buildId = project.getIdFrom(buildId),
      id = project.getIdFrom(id),
      parentId = parentId?.let { project.getIdFrom(it) },
      eventTime = eventTime,
      message = message
    )
  }
}

/**
 * Sends every id-like object (build id, event id, parent id, descriptor id) through the project's
 * ThreadSafeIdHolder service, which hands back the Long the protocol carries.
 */
private fun Project.getIdFrom(value: Any): Long {
  return service<ThreadSafeIdHolder>().getId(value)
}

private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
  // The cast is safe, so descriptors that are not DefaultBuildDescriptor still convert, but their
  // three tool-window and focus flags are sent as null.
  val buildDescriptor = this as? DefaultBuildDescriptor

  return BuildDescriptorModel(
    id = project.getIdFrom(id),
    title = title,
    workingDir = workingDir,
    startTime = startTime,
    activateToolWindowWhenAdded = buildDescriptor?.isActivateToolWindowWhenAdded,
    activateToolWindowWhenFailed = buildDescriptor?.isActivateToolWindowWhenFailed,
    autoFocusContent = buildDescriptor?.isAutoFocusContent
  )
}

/**
 * Maps the result's runtime type to a fixed kind, and any result class other than success, failure
 * or skipped becomes Other.
 */
private fun EventResult.toProtocolModel(): BuildResultKindModel {
  return when (this) {
    is SuccessResult -> BuildResultKindModel.Success
    is FailureResult -> BuildResultKindModel.Failure
    is SkippedResult -> BuildResultKindModel.Skipped
    else -> BuildResultKindModel.Other
  }
}

private fun Navigatable.toProtocolModel(): FilePositionModel? {
  // Only file navigatables have a position to send, so any other kind gives the message no file
  // link.
  if (this !is FileNavigatable) return null

  // A FileNavigatable whose fileDescriptor is null also gives null rather than a partial position.
  return fileDescriptor?.run {
    FilePositionModel(
      path = file.path,
      line = line,
      column = column
    )
  }
}

/**
 * The when is used as the return value, so it must cover every enum constant, and a new Kind will
 * not compile until it is mapped here.
 */
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind {
  return when (this) {
    MessageEvent.Kind.ERROR -> MessageEventKind.Error
    MessageEvent.Kind.WARNING -> MessageEventKind.Warning
    MessageEvent.Kind.INFO -> MessageEventKind.Info
    MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
    MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
  }
}

// Falls back to the given default when the value is null, reporting the null as an error
private fun <T> T?.logIfNull(default: T): T {
  // For example, a message event with a null parentId logs this error and returns 0, so getIdFrom
  // is then asked for the id of 0.
  if (this == null) {
    Logger.getInstance(BuildHost::class.java).error("null is not supported by protocol")
  }

  // A non-null value comes back unchanged, and the default is used only when the value is null.
  return this ?: default
}
