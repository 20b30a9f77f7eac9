// Stand-in for the JavaScript plug-in's PSI: a function expression or arrow function.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSFunctionExpression

class JSFunctionExpressionImpl(json: JsonObject) : JSFunctionImpl(json), JSFunctionExpression
