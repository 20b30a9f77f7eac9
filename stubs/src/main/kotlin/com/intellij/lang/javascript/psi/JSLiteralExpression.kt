// Stand-in for the JavaScript plug-in's PSI: a literal; a string literal has its value.
package com.intellij.lang.javascript.psi

interface JSLiteralExpression : JSExpression {
  val stringValue: String?
}
