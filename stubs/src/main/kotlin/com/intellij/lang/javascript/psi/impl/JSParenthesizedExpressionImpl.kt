// Stand-in for the JavaScript plug-in's PSI: an expression in parentheses.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSParenthesizedExpression

class JSParenthesizedExpressionImpl(json: JsonObject) : JSElementImpl(json), JSParenthesizedExpression {
  override val innerExpression: JSExpression? get() = childList.firstOrNull() as? JSExpression
}
