// Stand-in for the JavaScript plug-in's generic arguments of a type (a.b where a is Foo<string>); the checker's text of a type carries none this stand-in can bind.
package com.intellij.lang.javascript.psi.types

import com.intellij.lang.javascript.psi.JSType

object JSTypeWithOuterGenerics {
  @JvmStatic fun getGenericArguments(type: JSType): JSTypeSubstitutor? = null
}
