// Stand-in for the JavaScript plug-in's PSI: a function, method, constructor or signature declaration, with its parameters.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiNamedElement

interface JSFunctionItem : JSElement, PsiNamedElement {
  val parameterVariables: Array<JSParameter>
  /** The declared return type's text, if written. */
  val returnTypeText: String?
}
