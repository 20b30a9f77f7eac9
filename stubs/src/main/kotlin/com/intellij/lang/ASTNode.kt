// Stand-in for the host's syntax tree node: the node under a PSI element, with its element type.
package com.intellij.lang

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

class ASTNode(val psi: PsiElement, val elementType: IElementType) {
  fun getChildren(): Array<ASTNode> = psi.children.map { it.node }.toTypedArray()
}
