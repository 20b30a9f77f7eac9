// Stand-in for the JavaScript plug-in's PSI: a function, method or constructor declaration or signature.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner

open class JSFunctionImpl(json: JsonObject) : JSElementImpl(json), JSFunction, PsiNameIdentifierOwner {
  override val name: String? get() = declaredName ?: if (kind == "Constructor") "constructor" else null
  override val nameIdentifier: PsiElement? get() = nameIdentifierChild
  override val parameterVariables: Array<JSParameter> get() = childList.filterIsInstance<JSParameter>().toTypedArray()
  override val returnTypeText: String? get() = json["rt"]?.asString
  override val hasBody: Boolean get() = json["b"]?.asBoolean == true
}
