// Stand-in for the JavaScript plug-in's PSI: the super keyword; its reference names the base class.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference

class JSSuperExpressionImpl(json: JsonObject) : JSElementImpl(json), JSSuperExpression {
  override val reference: PsiReference = object : PsiReference {
    override val element: PsiElement get() = this@JSSuperExpressionImpl
    override fun resolve(): PsiElement? = declarations.firstOrNull()
  }
}
