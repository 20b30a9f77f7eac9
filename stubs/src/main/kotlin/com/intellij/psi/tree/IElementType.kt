// Stand-in for the host's element types: the kind of a syntax tree node or token.
package com.intellij.psi.tree

open class IElementType(val debugName: String) {
  override fun toString(): String = debugName
}
