/*
 * Checks that the directory repomap collector builds a new strategy on every call. Each strategy
 * shares the one configuration the collector was given and carries the request's project in its
 * workspace provider.
 */
package com.intellij.ml.llm.completion.cloud.context.mainEditor

import ai.grazie.code.features.repomap.completion.context.strategy.DirectoryRepomapStrategy
import ai.grazie.code.features.repomap.completion.context.strategy.DirectoryRepomapStrategyConfiguration
import com.intellij.ml.llm.codeEngine.IJProjectWorkspaceProvider
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.nio.file.Path

class DirectoryRepomapContextCollectorTest {
  @Test
  fun `each request gets a strategy over its project, with the shared configuration`() = runBlocking {
    val configuration = DirectoryRepomapStrategyConfiguration()
    val collector = DirectoryRepomapContextCollector(configuration)
    val project = Project("repo", null)
    val request = CloudCompletionRequest(project, CloudCompletionRequest.Snapshot(VirtualFile(Path.of("A.kt"))))
    val first = collector.createStrategy(request) as DirectoryRepomapStrategy<*>
    val second = collector.createStrategy(request) as DirectoryRepomapStrategy<*>
    assertEquals("DirectoryRepomap", collector.id)
    // Two calls with the same request still give distinct strategies.
    assertNotSame(first, second)
    assertSame(configuration, second.configuration)
    // The strategy's third provider is the workspace provider of the request's project, so this
    // check depends on the provider order.
    assertSame(project, (first.providers[2] as IJProjectWorkspaceProvider).project)
  }
}
