// Stand-in for the host's named PSI element.
package com.intellij.psi

interface PsiNamedElement : PsiElement {
  val name: String?
}
