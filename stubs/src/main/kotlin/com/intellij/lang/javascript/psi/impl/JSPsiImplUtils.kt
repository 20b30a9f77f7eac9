// Stand-in for the JavaScript plug-in's PSI helpers.
package com.intellij.lang.javascript.psi.impl

import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.psi.PsiElement

object JSPsiImplUtils {
  /** Whether the expression names a well-known symbol (Symbol.iterator). */
  @JvmStatic fun isSymbolRef(expression: JSExpression?): Boolean =
    expression is JSReferenceExpression && expression.qualifier?.text == "Symbol"

  /** The callable an element stands for: a function, or the function a variable is initialized with. */
  @JvmStatic fun calculatePossibleFunction(element: PsiElement, place: PsiElement?, strict: Boolean): JSFunctionItem? =
    element as? JSFunctionItem ?: (element as? JSVariable)?.initializer as? JSFunctionItem
}
