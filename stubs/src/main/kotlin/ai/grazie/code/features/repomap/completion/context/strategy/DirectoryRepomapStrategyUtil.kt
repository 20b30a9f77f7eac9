// Stand-in for the code engine library's builder of the directory repository-map strategy (no registry serves the library): the strategy keeps the providers and the settings it is built from; the context collection itself is not rebuilt.
package ai.grazie.code.features.repomap.completion.context.strategy

import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy

fun <P> directoryRepomapStrategy(
  selectProvider: Any,
  readProvider: Any,
  workspaceProvider: Any,
  referenceProvider: Any,
  resolveProvider: Any,
  documentProvider: Any,
  configuration: DirectoryRepomapStrategyConfiguration,
): ContextCollectionStrategy<P> =
  DirectoryRepomapStrategy(listOf(selectProvider, readProvider, workspaceProvider, referenceProvider, resolveProvider, documentProvider), configuration)
