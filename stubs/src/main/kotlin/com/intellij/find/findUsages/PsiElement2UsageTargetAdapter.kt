// Stand-in for the host's usage target over a PSI element: the element whose usages a search looks for.
package com.intellij.find.findUsages

import com.intellij.psi.PsiElement
import com.intellij.usages.PsiElementUsageTarget

class PsiElement2UsageTargetAdapter(override val element: PsiElement) : PsiElementUsageTarget {
  override fun toString(): String = element.text
}
