// Stand-in for the JavaScript plug-in's PSI helpers.
package com.intellij.lang.javascript.psi.util

import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSParenthesizedExpression

object JSUtils {
  /** The expression inside any number of parentheses. */
  @JvmStatic fun unparenthesize(expression: JSExpression?): JSExpression? {
    var result = expression
    while (result is JSParenthesizedExpression) result = result.innerExpression
    return result
  }
}
