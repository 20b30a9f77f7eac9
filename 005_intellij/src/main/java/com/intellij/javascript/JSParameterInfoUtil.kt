package com.intellij.javascript

import com.intellij.lang.javascript.psi.JSArgumentsHolder
import com.intellij.lang.javascript.psi.JSCallLikeExpression
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSFile
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.JSFunctionType
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil
import com.intellij.lang.javascript.psi.types.JSTypeImpl
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor
import com.intellij.psi.PsiElement

/** The search for an argument list stops at the enclosing function or file. */
internal val ourStopSearch: Set<Class<*>> = setOf(JSFunction::class.java, JSFile::class.java)

internal val ourArgumentListAllowedParentClassesSet: Set<Class<*>> = setOf(JSCallLikeExpression::class.java)

/**
 * The function's type with the substitutor's type arguments put in.
 */
internal fun mapToFunction(function: JSFunctionItem, substitutor: JSTypeSubstitutor): JSFunctionType = JSFunctionType(
  function.parameterVariables.map { JSParameterTypeDecorator(it.name, substitutor.substitute(it.jsType), it.isOptional, it.isRest, it.initializerText) },
  function.returnTypeText?.let { substitutor.substitute(JSTypeImpl(it)) },
  function,
)

internal fun mapToFunction(function: JSFunctionWithSubstitutor): JSFunctionType = mapToFunction(function.function, function.substitutor)

/**
 * The parameters as parameter info writes them: "name: type", "name?: type" for an optional one, "...name: type" for a rest one.
 * A rest parameter takes each further argument by its element type (boolean for boolean[]).
 */
internal fun buildSignature(function: JSFunctionType, substitutor: JSTypeSubstitutor, parameterOwner: JSArgumentsHolder): JSSignaturePresentation =
  JSSignaturePresentation(function, function.parameters.map { parameter ->
    val type = substitutor.substitute(parameter.type)
    val name = (if (parameter.isRest) "..." else "") + (parameter.name ?: "") + (if (parameter.isOptional && !parameter.isRest) "?" else "")
    val argumentType = if (parameter.isRest && type != null && type.typeText.endsWith("[]"))
      JSTypeImpl(type.typeText.removeSuffix("[]").removeSurrounding("(", ")")) else type
    JSParameterInfo(if (type == null) name else "$name: ${type.typeText}", parameter.initializerText, argumentType, parameter.isRest)
  })

internal fun buildSignaturePresentation(function: JSFunctionType, parameterOwner: JSArgumentsHolder): JSSignaturePresentation =
  buildSignature(function, JSTypeSubstitutor.EMPTY, parameterOwner)

/**
 * The function an expression's type comes from, when it is not a declaration the expression names.
 */
internal fun getImplicitFunction(expression: PsiElement?): JSFunctionItem? =
  (JSResolveUtil.getExpressionJSType(expression as? JSExpression) as? JSTypeImpl)?.sourceElement as? JSFunctionItem

internal fun getImplicitFunctions(expression: PsiElement?): List<JSFunctionItem> = listOfNotNull(getImplicitFunction(expression))

