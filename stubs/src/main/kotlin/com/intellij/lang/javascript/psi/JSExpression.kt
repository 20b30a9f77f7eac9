// Stand-in for the JavaScript plug-in's PSI: an expression.
package com.intellij.lang.javascript.psi

interface JSExpression : JSElement
