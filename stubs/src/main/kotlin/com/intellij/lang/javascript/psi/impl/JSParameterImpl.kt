// Stand-in for the JavaScript plug-in's PSI: a parameter, with its declared (or inferred) type.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.types.JSTypeImpl
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner

class JSParameterImpl(json: JsonObject) : JSElementImpl(json), JSParameter, PsiNameIdentifierOwner {
  override val name: String? get() = declaredName
  override val nameIdentifier: PsiElement? get() = nameIdentifierChild
  override val jsType: JSType? get() = json["ty"]?.asString?.let { JSTypeImpl(it) }
  override val isOptional: Boolean get() = json["o"]?.asBoolean == true
  override val isRest: Boolean get() = json["r"]?.asBoolean == true
  override val initializerText: String? get() = json["i"]?.asString
}
