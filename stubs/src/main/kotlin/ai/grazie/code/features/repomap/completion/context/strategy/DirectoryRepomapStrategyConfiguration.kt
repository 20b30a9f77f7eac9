// Stand-in for the code engine library's settings of the directory repository-map strategy.
package ai.grazie.code.features.repomap.completion.context.strategy

class DirectoryRepomapStrategyConfiguration
