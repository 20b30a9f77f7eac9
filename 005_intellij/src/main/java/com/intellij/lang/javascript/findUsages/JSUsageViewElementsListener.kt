package com.intellij.lang.javascript.findUsages

import com.intellij.lang.javascript.JSLanguageDialect
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.usages.PsiElementUsageTarget
import com.intellij.usages.Usage
import com.intellij.usages.UsageTarget
import com.intellij.usages.rules.PsiElementUsage

/**
 * Tells the usages of a JavaScript search apart.
 */
class JSUsageViewElementsListener {
  companion object {
    /**
     * A dynamic usage names a target only by its name: the reference there does not resolve to any of the targets
     * (as with a property of an untyped object).
     */
    @JvmStatic fun isJavaScriptDynamicUsage(usage: Usage, targets: Array<UsageTarget>): Boolean {
      val element = (usage as? PsiElementUsage)?.element ?: return false
      if (element.language !is JSLanguageDialect) return false
      val reference = element.reference as? PsiPolyVariantReference ?: return false
      val targetElements = targets.mapNotNull { (it as? PsiElementUsageTarget)?.element }
      return reference.multiResolve(false).none { it.element in targetElements }
    }
  }
}
