// Stand-in for the host's usage over a usage info.
package com.intellij.usages

import com.intellij.psi.PsiElement
import com.intellij.usageView.UsageInfo
import com.intellij.usages.rules.PsiElementUsage

class UsageInfo2UsageAdapter(val usageInfo: UsageInfo) : PsiElementUsage {
  override val element: PsiElement get() = usageInfo.element
  override fun toString(): String = element.text
}
