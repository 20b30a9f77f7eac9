// Stand-in for the JavaScript plug-in's record types: a type seen as the properties it has.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiElement

interface JSRecordType {
  fun findPropertySignature(name: String): PropertySignature?

  interface PropertySignature {
    val memberSource: MemberSource
  }

  /** Where a property is declared; a union type's property may come from several declarations of its parts. */
  class MemberSource(val allSourceElements: Collection<PsiElement>, val isUnion: Boolean)
}
