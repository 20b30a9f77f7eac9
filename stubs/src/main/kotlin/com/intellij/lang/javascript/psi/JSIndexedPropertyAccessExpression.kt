// Stand-in for the JavaScript plug-in's PSI: an indexed access a[b].
package com.intellij.lang.javascript.psi

interface JSIndexedPropertyAccessExpression : JSQualifiedExpression {
  val indexExpression: JSExpression?
}
