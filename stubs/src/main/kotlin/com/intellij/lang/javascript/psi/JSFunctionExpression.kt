// Stand-in for the JavaScript plug-in's PSI: a function expression or arrow function.
package com.intellij.lang.javascript.psi

interface JSFunctionExpression : JSFunction, JSExpression
