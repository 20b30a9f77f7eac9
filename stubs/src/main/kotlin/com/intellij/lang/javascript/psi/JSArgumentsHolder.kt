// Stand-in for the JavaScript plug-in's PSI: the argument list of a call.
package com.intellij.lang.javascript.psi

interface JSArgumentsHolder : JSElement {
  val arguments: Array<JSExpression>
}
