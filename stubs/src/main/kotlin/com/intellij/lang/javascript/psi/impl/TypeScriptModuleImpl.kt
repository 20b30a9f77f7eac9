// Stand-in for the JavaScript plug-in's PSI: a TypeScript module or namespace declaration.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule

class TypeScriptModuleImpl(json: JsonObject) : JSElementImpl(json), TypeScriptModule {
  override val isExternal: Boolean get() = json["x"]?.asBoolean == true
}
