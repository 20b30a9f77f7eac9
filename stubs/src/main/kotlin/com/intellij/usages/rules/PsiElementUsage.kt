// Stand-in for the host's usage at a PSI element.
package com.intellij.usages.rules

import com.intellij.psi.PsiElement
import com.intellij.usages.Usage

interface PsiElementUsage : Usage {
  val element: PsiElement?
}
