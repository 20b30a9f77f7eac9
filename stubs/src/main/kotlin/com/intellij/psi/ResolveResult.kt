// Stand-in for the host's resolve result: an element a reference names.
package com.intellij.psi

interface ResolveResult {
  val element: PsiElement?
  val isValidResult: Boolean get() = element != null
}
