// Stand-in for the JavaScript plug-in's PSI: a class declaration or expression.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner

class JSClassImpl(json: JsonObject) : JSElementImpl(json), JSClass, PsiNameIdentifierOwner {
  override val name: String? get() = declaredName
  override val nameIdentifier: PsiElement? get() = nameIdentifierChild
}
