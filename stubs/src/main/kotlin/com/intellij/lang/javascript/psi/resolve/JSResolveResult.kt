// Stand-in for the JavaScript plug-in's resolve results.
package com.intellij.lang.javascript.psi.resolve

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult

object JSResolveResult {
  /** The elements of the results; with [validOnly] only those of valid results. */
  @JvmStatic fun toElements(results: Array<ResolveResult>, validOnly: Boolean): List<PsiElement> =
    results.filter { !validOnly || it.isValidResult }.mapNotNull { it.element }
}
