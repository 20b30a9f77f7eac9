// Stand-in for the host's reference: an element that names another, which resolve finds.
package com.intellij.psi

interface PsiReference {
  val element: PsiElement
  fun resolve(): PsiElement?
}
