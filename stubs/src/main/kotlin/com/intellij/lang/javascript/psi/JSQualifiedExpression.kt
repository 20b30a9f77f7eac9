// Stand-in for the JavaScript plug-in's PSI: an expression with a qualifier (a.b, a[b]).
package com.intellij.lang.javascript.psi

interface JSQualifiedExpression : JSExpression {
  val qualifier: JSExpression?
}
