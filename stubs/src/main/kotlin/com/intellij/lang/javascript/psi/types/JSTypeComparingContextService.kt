// Stand-in for the JavaScript plug-in's type comparison: the context one comparison run shares.
package com.intellij.lang.javascript.psi.types

import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext

object JSTypeComparingContextService {
  @JvmStatic fun createProcessingContextWithCache(element: PsiElement): ProcessingContext = ProcessingContext()
}
