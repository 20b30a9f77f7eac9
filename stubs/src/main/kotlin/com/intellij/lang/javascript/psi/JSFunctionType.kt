// Stand-in for the JavaScript plug-in's function types: the parameters and return type of a callable, with the element it comes from.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiElement

class JSFunctionType(val parameters: List<JSParameterTypeDecorator>, val returnType: JSType?, val sourceElement: PsiElement?)
