// Stand-in for the code engine library's strategy that collects completion context over paths of type P.
package ai.grazie.code.features.common.completion.context.strategy

interface ContextCollectionStrategy<P>
