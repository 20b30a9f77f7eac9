// Stand-in for the JavaScript plug-in's type helpers.
package com.intellij.lang.javascript.psi

import com.intellij.openapi.util.SimpleModificationTracker
import com.intellij.psi.PsiElement

object JSTypeUtils {
  private val typeInvalidation = SimpleModificationTracker()
  private val primitives = setOf("any", "unknown", "never", "void", "undefined", "null", "string", "number", "boolean", "bigint", "symbol", "object")

  /** Raised when what types are computed from changes; caches of computed types depend on it. */
  @JvmStatic fun getTypeInvalidationDependency(): SimpleModificationTracker = typeInvalidation

  /** The type, unless it says nothing (any, unknown). */
  @JvmStatic fun getValuableType(type: JSType?, context: PsiElement?): JSType? = type?.takeUnless { it.typeText == "any" || it.typeText == "unknown" }

  /** The type if it names a class, interface or namespace (not a primitive). */
  @JvmStatic fun getNamespaceMatchingType(type: JSType, onlyStatic: Boolean): JSType? = type.takeUnless { it.typeText in primitives || it.typeText.startsWith("{") }
}
