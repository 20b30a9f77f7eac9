/*
 * Feeds the start, an error message and the failed finish of one build into the project's
 * BuildHost. It then checks the models the host fires to its advised listeners, which arrive one
 * per event and in the same order. The checks cover the build id, the message kind, the file
 * position and the result kind.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FilePosition
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.impl.FailureResultImpl
import com.intellij.build.events.impl.FinishBuildEventImpl
import com.intellij.build.events.impl.MessageEventImpl
import com.intellij.build.events.impl.StartBuildEventImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.util.lifetime.Lifetime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class BuildModelTest {
  @Test fun `a build's events reach the clients as models with the ids of the project`(@TempDir dir: Path) {
    val project = Project("p", dir.toString())
    val source = Files.writeString(dir.resolve("A.kt"), "val a = b\n\n\n").toFile()
    val models = mutableListOf<BuildEventModel>()
    val host = project.getService(BuildHost::class.java)!!
    // The list is read by index right after the onEvent calls, which relies on the host firing
    // each model during its own onEvent call.
    host.events.advise(Lifetime.Eternal) { models.add(it) }
    // One plain object serves as the build id, and passing the same object to all three events
    // ties them to one build.
    val buildId = Any()
    host.onEvent(buildId, StartBuildEventImpl(DefaultBuildDescriptor(buildId, "Build", "/tmp", 1L), "started"))
    host.onEvent(buildId, MessageEventImpl(buildId, MessageEvent.Kind.ERROR, "compiler", "unresolved", null, FilePosition(source, 2, 4)))
    host.onEvent(buildId, FinishBuildEventImpl(buildId, null, 2L, "failed", FailureResultImpl()))
    val start = models[0] as StartBuildEventModel
    val message = models[1] as MessageEventModel
    // The model's buildId and its descriptor's id both come from the same buildId object, so they
    // must be equal.
    assertEquals(start.buildId, start.buildDescriptor.id)
    assertEquals(MessageEventKind.Error, message.kind)
    // Backslashes are replaced so the expected path has forward slashes on every OS; the line must
    // come through as 2, unshifted.
    assertEquals(source.path.replace('\\', '/') to 2, message.navigatableFile!!.path to message.navigatableFile!!.line)
    assertEquals(BuildResultKindModel.Failure, (models[2] as FinishBuildEventModel).result)
  }
}
