/*
 * Holds a function type with the parameters that parameter info shows for it.
 */
package com.intellij.javascript

import com.intellij.lang.javascript.psi.JSFunctionType

/**
 * A signature of a callee as parameter info shows it.
 */
class JSSignaturePresentation(val function: JSFunctionType, val parameters: List<JSParameterInfo>) : ParameterInfoHandlerWithColoredSyntax.SignaturePresentation {
  /**
   * Appends any default after " = ", so "b: number" with initializer "1" becomes "b: number = 1".
   */
  override val parameterTexts: List<String>
    get() = parameters.map { parameter -> parameter.text + (parameter.initializerText?.let { " = $it" } ?: "") }
  override val lastIsRest: Boolean
    get() = parameters.lastOrNull()?.isRest == true
}
