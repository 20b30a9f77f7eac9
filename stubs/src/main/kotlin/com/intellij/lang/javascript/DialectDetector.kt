// Stand-in for the JavaScript plug-in's dialect detector: the dialect an element is written in.
package com.intellij.lang.javascript

import com.intellij.lang.Language
import com.intellij.psi.PsiElement

object DialectDetector {
  @JvmStatic fun languageOfElement(element: PsiElement): Language = element.language
  @JvmStatic fun isTypeScript(element: PsiElement): Boolean = element.language === JSLanguageDialect.TYPESCRIPT
}
