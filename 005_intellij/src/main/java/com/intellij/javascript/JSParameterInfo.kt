package com.intellij.javascript

import com.intellij.lang.javascript.psi.JSType

/**
 * Display data for one parameter; initializer and type may be absent. The type is what each argument for it must be
 * (for a rest parameter, its element type).
 */
class JSParameterInfo(val text: String, val initializerText: String?, val type: JSType?, val isRest: Boolean)
