// Stand-in for the JavaScript plug-in's types: a type known by its text; a union (a | b) takes each of its parts, any and unknown take everything.
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.JSRecordType
import com.intellij.lang.javascript.psi.JSType
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext

class JSTypeImpl(override val typeText: String, val sourceElement: PsiElement? = null) : JSType {
  private val parts: Set<String> get() = typeText.split('|').map { it.trim() }.toSet()

  override fun isDirectlyAssignableType(type: JSType?, context: ProcessingContext?): Boolean {
    if (type == null || typeText == "any" || typeText == "unknown" || type.typeText == "any" || type.typeText == "never") return true
    return (type as? JSTypeImpl ?: JSTypeImpl(type.typeText)).parts.all { it in parts }
  }

  /** The properties this stand-in knows of a type: none (the checker's text names no members). */
  override fun asRecordType(): JSRecordType = object : JSRecordType {
    override fun findPropertySignature(name: String): JSRecordType.PropertySignature? = null
  }

  override fun toString(): String = typeText
}
