/*
 * Tests two client strategies, one gated by the IDE region and one by two feature toggles and the
 * file type, checking when each applies and which client it picks.
 */
package com.intellij.ml.llm.completion.cloud.client.selection

import ai.grazie.model.llm.profile.LLMProfileID
import com.intellij.ide.Region
import com.intellij.ide.RegionSettings
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.completion.cloud.client.mainEditor.CodeCompleteTaskClient
import com.intellij.ml.llm.completion.cloud.client.mainEditor.GrazieProCompletionClient
import com.intellij.ml.llm.completion.cloud.settings.FeatureToggles
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Path

class ClientSelectionStrategyTest {
  private val profiles = listOf(LLMProfileID("default"))
  /**
   * Requests differ only in the file of the snapshot; the project has no base path.
   */
  private fun request(file: String) = CloudCompletionRequest(Project("cloud", null), CloudCompletionRequest.Snapshot(VirtualFile(Path.of(file))))

  /**
   * Region and toggles are global state, so each test puts them back to their defaults for the
   * next one.
   */
  @AfterEach
  fun reset() {
    RegionSettings.setRegion(Region.NOT_SET)
    FeatureToggles.completionInTextFileEnabled = false
    FeatureToggles.useGrazieForTextCompletionInText = false
  }

  @Test
  fun `the China strategy applies only in the China region and picks the fast task client`() = runBlocking {
    val strategy = CodeCompleteInChina()
    RegionSettings.setRegion(Region.EUROPE)
    assertFalse(strategy.isApplicable(request("Main.kt"), profiles))
    RegionSettings.setRegion(Region.CHINA)
    assertTrue(strategy.isApplicable(request("Main.kt"), profiles))
    // The client is the shared fast instance even when there are no profiles.
    assertSame(CodeCompleteTaskClient.fast, strategy.resolveClient(request("Main.kt"), emptyList()))
    assertEquals("code-complete-llm-fast:default", strategy.getTaskID().toString())
  }

  @Test
  fun `text completion applies to plain-text files with both toggles on`() = runBlocking {
    val strategy = TextCompletionStrategy()
    FeatureToggles.completionInTextFileEnabled = true
    // One toggle on is not enough; both are needed.
    assertFalse(strategy.isApplicable(request("notes.txt"), profiles))
    FeatureToggles.useGrazieForTextCompletionInText = true
    assertTrue(strategy.isApplicable(request("notes.txt"), profiles))
    // With both toggles on, a Kotlin file still does not qualify.
    assertFalse(strategy.isApplicable(request("Main.kt"), profiles))
    assertSame(GrazieProCompletionClient, strategy.resolveClient(request("notes.txt"), profiles))
  }
}
