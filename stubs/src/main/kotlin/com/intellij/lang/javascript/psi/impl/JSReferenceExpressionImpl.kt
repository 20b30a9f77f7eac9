// Stand-in for the JavaScript plug-in's PSI: a name or a property access (qualifier.name); it resolves to the declarations the checker found for it.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveResult

class JSReferenceExpressionImpl(json: JsonObject) : JSElementImpl(json), JSReferenceExpression {
  private val isPropertyAccess: Boolean get() = kind == "PropertyAccessExpression"
  override val qualifier: JSExpression? get() = if (isPropertyAccess) childList.firstOrNull() as? JSExpression else null
  override val referenceNameElement: PsiElement? get() = if (isPropertyAccess) childList.lastOrNull() else this
  override val element: PsiElement get() = this
  override val reference: PsiReference get() = this
  override fun resolve(): PsiElement? = declarations.firstOrNull()
  override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> = declarations.map { PsiElementResolveResult(it) }.toTypedArray()
}
