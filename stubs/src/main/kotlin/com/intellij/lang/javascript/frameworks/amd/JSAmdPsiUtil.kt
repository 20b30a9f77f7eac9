// Stand-in for the JavaScript plug-in's AMD support: the module a define() callback parameter stands for; this stand-in indexes no AMD modules, so there is none.
package com.intellij.lang.javascript.frameworks.amd

import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.psi.PsiElement

object JSAmdPsiUtil {
  @JvmStatic fun findReferencedModule(parameter: JSParameter): PsiElement? = null
}
