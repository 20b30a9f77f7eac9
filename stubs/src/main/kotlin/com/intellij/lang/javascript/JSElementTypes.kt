// Stand-in for the JavaScript plug-in's element types: one per kind of syntax node, named as the parser names the kind.
package com.intellij.lang.javascript

import com.intellij.psi.tree.IElementType
import java.util.concurrent.ConcurrentHashMap

object JSElementTypes {
  private val types = ConcurrentHashMap<String, IElementType>()
  @JvmStatic fun get(kind: String): IElementType = types.getOrPut(kind) { IElementType(kind) }
}
