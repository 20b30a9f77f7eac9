// Stand-in for the JavaScript plug-in's PSI: a call: the callee, then the argument list.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSArgumentsHolder
import com.intellij.lang.javascript.psi.JSCallLikeExpression
import com.intellij.lang.javascript.psi.JSExpression

open class JSCallExpressionImpl(json: JsonObject) : JSElementImpl(json), JSCallLikeExpression {
  override val methodExpression: JSExpression? get() = childList.firstOrNull() as? JSExpression
  override val argumentList: JSArgumentsHolder? get() = childList.lastOrNull() as? JSArgumentsHolder
}
