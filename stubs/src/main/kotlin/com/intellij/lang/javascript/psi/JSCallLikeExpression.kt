// Stand-in for the JavaScript plug-in's PSI: a call or a new expression.
package com.intellij.lang.javascript.psi

interface JSCallLikeExpression : JSExpression {
  val methodExpression: JSExpression?
  val argumentList: JSArgumentsHolder?
}
