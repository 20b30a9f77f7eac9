// Stand-in for the JavaScript plug-in's tree helpers: the children of a file or module of some element types and class.
package com.intellij.lang.javascript.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import java.util.stream.Stream

object JSStubBasedPsiTreeUtil {
  @JvmStatic fun <T> getFilteredFileOrModuleChildrenStream(fileOrModule: PsiElement, types: TokenSet, aClass: Class<T>): Stream<T> =
    fileOrModule.children.filter { types.contains(it.node.elementType) }.filterIsInstance(aClass).stream()
}
