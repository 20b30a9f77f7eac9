// Stand-in for the TypeScript plug-in's generic type evaluator: the type arguments a call binds; this stand-in infers none.
package com.intellij.lang.typescript.resolve

import com.intellij.lang.javascript.psi.JSElement
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor
import com.intellij.psi.PsiElement

class TypeScriptGenericTypesEvaluator {
  fun getTypeSubstitutorForMember(member: JSElement, place: PsiElement): JSTypeSubstitutor = JSTypeSubstitutor.EMPTY

  companion object {
    private val instance = TypeScriptGenericTypesEvaluator()
    @JvmStatic fun getInstance(): TypeScriptGenericTypesEvaluator = instance
  }
}
