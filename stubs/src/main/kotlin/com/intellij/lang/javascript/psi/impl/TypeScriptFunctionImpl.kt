// Stand-in for the JavaScript plug-in's PSI: a function declared in a TypeScript file or declaration file.
package com.intellij.lang.javascript.psi.impl

import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction

class TypeScriptFunctionImpl(json: JsonObject) : JSFunctionImpl(json), TypeScriptFunction
