// Stand-in for the JavaScript plug-in's type substitutor: replaces type parameters by the types given for them.
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.JSType

class JSTypeSubstitutor(private val arguments: Map<String, JSType>) {
  fun substitute(type: JSType?): JSType? = type?.let { arguments[it.typeText] ?: it }

  companion object {
    @JvmField val EMPTY = JSTypeSubstitutor(emptyMap())
  }
}
