// Stand-in for the JavaScript plug-in's PSI: the this keyword.
package com.intellij.lang.javascript.psi

interface JSThisExpression : JSExpression
