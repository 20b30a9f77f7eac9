// Stand-in for the code engine library's directory repository-map strategy: the providers and the settings it was built from.
package ai.grazie.code.features.repomap.completion.context.strategy

import ai.grazie.code.features.common.completion.context.strategy.ContextCollectionStrategy

class DirectoryRepomapStrategy<P>(val providers: List<Any>, val configuration: DirectoryRepomapStrategyConfiguration) : ContextCollectionStrategy<P>
