// Stand-in for the JavaScript plug-in's PSI: an implied element that stands for a declared one (its backing element).
package com.intellij.lang.javascript.psi.stubs

import com.intellij.psi.PsiElement

interface TypeScriptProxyImplicitElementWithBackingItem : JSImplicitElement {
  fun getBackingElement(): PsiElement?
}
