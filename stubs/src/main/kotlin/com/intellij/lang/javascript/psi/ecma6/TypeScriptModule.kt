// Stand-in for the JavaScript plug-in's PSI: a TypeScript module or namespace declaration; an external one is named by a string ("declare module 'x'").
package com.intellij.lang.javascript.psi.ecma6

import com.intellij.lang.javascript.psi.JSElement

interface TypeScriptModule : JSElement {
  val isExternal: Boolean
}
