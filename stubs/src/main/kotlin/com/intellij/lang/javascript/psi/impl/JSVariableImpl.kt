// Stand-in for the JavaScript plug-in's PSI: a variable declaration.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner

class JSVariableImpl(json: JsonObject) : JSElementImpl(json), JSVariable, PsiNameIdentifierOwner {
  override val name: String? get() = declaredName
  override val nameIdentifier: PsiElement? get() = nameIdentifierChild
  override val initializer: JSExpression? get() = childList.lastOrNull()?.takeIf { !it.isNameIdentifier } as? JSExpression
}
