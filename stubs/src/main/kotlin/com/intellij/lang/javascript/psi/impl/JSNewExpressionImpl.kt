// Stand-in for the JavaScript plug-in's PSI: a new expression.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSNewExpression

class JSNewExpressionImpl(json: JsonObject) : JSCallExpressionImpl(json), JSNewExpression
