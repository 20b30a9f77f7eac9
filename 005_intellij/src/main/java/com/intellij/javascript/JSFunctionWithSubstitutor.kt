package com.intellij.javascript

import com.intellij.lang.javascript.psi.JSFunctionItem
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor

/**
 * A function with the type arguments its call binds.
 */
data class JSFunctionWithSubstitutor(val function: JSFunctionItem, val substitutor: JSTypeSubstitutor)
