// Stand-in for the host's resolve result that holds one element.
package com.intellij.psi

class PsiElementResolveResult(override val element: PsiElement) : ResolveResult
