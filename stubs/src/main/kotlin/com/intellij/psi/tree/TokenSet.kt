// Stand-in for the host's set of element types.
package com.intellij.psi.tree

class TokenSet private constructor(private val types: Set<IElementType>) {
  fun contains(type: IElementType?): Boolean = type in types

  companion object {
    @JvmStatic fun create(vararg types: IElementType): TokenSet = TokenSet(types.toSet())
  }
}
