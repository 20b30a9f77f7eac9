/*
 * Collects completion context with the directory repomap strategy and names its results
 * "DirectoryRepomap". The strategy is rebuilt for each request from that request's project, so the
 * workspace and reference providers are tied to that project. The file-system, document and
 * resolve providers and the injected configuration carry no per-request state.
 */
package com.intellij.ml.llm.completion.cloud.context.mainEditor

import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy
import ai.grazie.code.features.repomap.completion.context.strategy.DirectoryRepomapStrategyConfiguration
import ai.grazie.code.features.repomap.completion.context.strategy.directoryRepomapStrategy

import com.intellij.ml.llm.codeEngine.IJFileSystemProvider
import com.intellij.ml.llm.codeEngine.IJProjectDocumentProvider
import com.intellij.ml.llm.codeEngine.IJProjectWorkspaceProvider
import com.intellij.ml.llm.codeEngine.IJVirtualPath
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest

class DirectoryRepomapContextCollector(
  private val configuration: DirectoryRepomapStrategyConfiguration,
) : CodeEngineContextCollectorAdapter() {
  override val id: String = "DirectoryRepomap"

  override suspend fun createStrategy(
    request: CloudCompletionRequest,
  ): ContextCollectionStrategy<IJVirtualPath> {
    // The providers are passed by position, so their order must match the strategy function's
    // parameter list.
    return directoryRepomapStrategy(
      IJFileSystemProvider.Select,
      IJFileSystemProvider.Read,
      IJProjectWorkspaceProvider(request.project),
      CodeEngineReferenceProvider(request.project),
      CodeEngineResolveProvider(),
      IJProjectDocumentProvider,
      configuration,
    )
  }
}
