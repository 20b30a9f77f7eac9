// Stand-in for the JavaScript plug-in's PSI: the argument list of a call, from its "(" to its ")".
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.JSArgumentsHolder
import com.intellij.lang.javascript.psi.JSExpression

class JSArgumentListImpl(json: JsonObject) : JSElementImpl(json), JSArgumentsHolder {
  override val arguments: Array<JSExpression> get() = childList.filterIsInstance<JSExpression>().toTypedArray()
}
