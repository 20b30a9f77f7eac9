// Stand-in for the host's parameter info handler that knows its argument list's shape (for Tab to move between arguments).
package com.intellij.lang.parameterInfo

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

interface ParameterInfoHandlerWithTabActionSupport<O : PsiElement, P, A : PsiElement> {
  fun getActualParameters(o: O): Array<A>
  fun getActualParameterDelimiterType(): IElementType
  fun getActualParametersRBraceType(): IElementType
  fun getArgumentListAllowedParentClasses(): Set<Class<*>>
  fun getArgListStopSearchClasses(): Set<Class<*>>
  fun getArgumentListClass(): Class<O>
}
