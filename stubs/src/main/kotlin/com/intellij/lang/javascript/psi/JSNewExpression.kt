// Stand-in for the JavaScript plug-in's PSI: a new expression.
package com.intellij.lang.javascript.psi

interface JSNewExpression : JSCallLikeExpression
