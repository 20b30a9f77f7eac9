// Stand-in for the JavaScript plug-in's function-type parameters: a parameter's name, type and kind.
package com.intellij.lang.javascript.psi

class JSParameterTypeDecorator(val name: String?, val type: JSType?, val isOptional: Boolean, val isRest: Boolean, val initializerText: String?)
