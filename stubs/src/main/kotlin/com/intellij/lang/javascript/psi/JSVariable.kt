// Stand-in for the JavaScript plug-in's PSI: a variable with its initializer.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiNamedElement

interface JSVariable : JSElement, PsiNamedElement {
  val initializer: JSExpression?
}
