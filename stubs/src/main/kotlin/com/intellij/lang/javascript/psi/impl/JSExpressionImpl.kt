// Stand-in for the JavaScript plug-in's PSI: an expression of a kind without an element class of its own.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSExpression

class JSExpressionImpl(json: JsonObject) : JSElementImpl(json), JSExpression
