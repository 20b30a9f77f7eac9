// Stand-in for the JavaScript plug-in's PSI: a parameter of a function.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiNamedElement

interface JSParameter : JSElement, PsiNamedElement {
  val jsType: JSType?
  val isOptional: Boolean
  val isRest: Boolean
  val initializerText: String?
}
