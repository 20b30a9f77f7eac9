// Stand-in for the host's usage target that is a PSI element.
package com.intellij.usages

import com.intellij.psi.PsiElement

interface PsiElementUsageTarget : UsageTarget {
  val element: PsiElement?
}
