// Stand-in for the JavaScript plug-in's PSI: a function declared in TypeScript (or a declaration file), which may have overload signatures.
package com.intellij.lang.javascript.psi.ecma6

import com.intellij.lang.javascript.psi.JSFunction

interface TypeScriptFunction : JSFunction
