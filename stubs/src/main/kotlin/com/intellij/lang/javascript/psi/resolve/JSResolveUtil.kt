// Stand-in for the JavaScript plug-in's resolve helpers: the type of an expression, as the type checker gave it.
package com.intellij.lang.javascript.psi.resolve

import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSType
import com.intellij.lang.javascript.psi.impl.JSElementImpl

object JSResolveUtil {
  @JvmStatic fun getExpressionJSType(expression: JSExpression?): JSType? = (expression as? JSElementImpl)?.expressionType
}
