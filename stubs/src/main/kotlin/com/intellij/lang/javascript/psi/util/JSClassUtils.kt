// Stand-in for the JavaScript plug-in's class helpers: the constructors a new expression of a class calls.
package com.intellij.lang.javascript.psi.util

import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.ResolveResult

object JSClassUtils {
  @JvmStatic fun resolveES6Constructor(jsClass: JSClass, place: PsiElement): List<ResolveResult> =
    jsClass.children.filter { it is JSFunction && it.name == "constructor" }.map { PsiElementResolveResult(it) }
}
