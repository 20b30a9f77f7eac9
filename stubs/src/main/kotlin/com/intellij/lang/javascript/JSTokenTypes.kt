// Stand-in for the JavaScript plug-in's token types.
package com.intellij.lang.javascript

import com.intellij.psi.tree.IElementType

object JSTokenTypes {
  @JvmField val COMMA = IElementType("COMMA")
  @JvmField val RBRACE = IElementType("RBRACE")
}
