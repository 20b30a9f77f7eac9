// Stand-in for the JavaScript plug-in's PSI: a name or a property access, which resolves to the declarations it names.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiPolyVariantReference

interface JSReferenceExpression : JSQualifiedExpression, PsiPolyVariantReference {
  val referenceNameElement: PsiElement?
}
