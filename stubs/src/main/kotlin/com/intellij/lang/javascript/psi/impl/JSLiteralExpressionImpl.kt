// Stand-in for the JavaScript plug-in's PSI: a literal; a string literal has its value.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSLiteralExpression

class JSLiteralExpressionImpl(json: JsonObject) : JSElementImpl(json), JSLiteralExpression {
  override val stringValue: String? get() = json["v"]?.asString
}
