// Stand-in for the TypeScript plug-in's PSI helpers: the overload signatures of a function.
package com.intellij.lang.typescript.psi

import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl

object TypeScriptPsiUtil {
  /** The declarations without a body that share the function's name; a function without overloads is its own only signature. */
  @JvmStatic fun getAllOverloadSignatures(function: TypeScriptFunction): List<TypeScriptFunction> =
    (function as? JSFunctionImpl)?.declarations.orEmpty().filterIsInstance<TypeScriptFunction>().filter { !it.hasBody }.ifEmpty { listOf(function) }
}
