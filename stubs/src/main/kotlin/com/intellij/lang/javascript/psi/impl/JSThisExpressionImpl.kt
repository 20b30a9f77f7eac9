// Stand-in for the JavaScript plug-in's PSI: the this keyword.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSThisExpression

class JSThisExpressionImpl(json: JsonObject) : JSElementImpl(json), JSThisExpression
