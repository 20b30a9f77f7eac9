// Stand-in for the JavaScript plug-in's PSI: a function with a body or a signature.
package com.intellij.lang.javascript.psi

interface JSFunction : JSFunctionItem {
  val hasBody: Boolean
}
