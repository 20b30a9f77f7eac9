// Stand-in for the JavaScript plug-in's PSI: an expression in parentheses.
package com.intellij.lang.javascript.psi

interface JSParenthesizedExpression : JSExpression {
  val innerExpression: JSExpression?
}
