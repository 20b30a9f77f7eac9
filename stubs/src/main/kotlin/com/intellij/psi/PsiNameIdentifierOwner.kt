// Stand-in for the host's PSI element that carries its name in an identifier child.
package com.intellij.psi

interface PsiNameIdentifierOwner : PsiNamedElement {
  val nameIdentifier: PsiElement?
}
