// Stand-in for the host's reference that may name several elements (overloads, merged declarations).
package com.intellij.psi

interface PsiPolyVariantReference : PsiReference {
  fun multiResolve(incompleteCode: Boolean): Array<ResolveResult>
}
