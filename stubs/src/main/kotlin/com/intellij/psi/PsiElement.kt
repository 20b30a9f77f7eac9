// Stand-in for the host's PSI: an element of a file's syntax tree, with its text range, children and language.
package com.intellij.psi

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.util.TextRange

interface PsiElement {
  val parent: PsiElement?
  val children: Array<PsiElement>
  val firstChild: PsiElement? get() = children.firstOrNull()
  val text: String
  val textRange: TextRange
  val containingFile: PsiFile?
  val language: Language
  val node: ASTNode
  val reference: PsiReference? get() = null
}
