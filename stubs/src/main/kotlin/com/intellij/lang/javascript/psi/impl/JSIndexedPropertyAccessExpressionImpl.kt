// Stand-in for the JavaScript plug-in's PSI: an indexed access qualifier[index].
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression

class JSIndexedPropertyAccessExpressionImpl(json: JsonObject) : JSElementImpl(json), JSIndexedPropertyAccessExpression {
  override val qualifier: JSExpression? get() = childList.firstOrNull() as? JSExpression
  override val indexExpression: JSExpression? get() = childList.getOrNull(1) as? JSExpression
}
