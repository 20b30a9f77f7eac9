// Stand-in for the JavaScript plug-in's PSI: the super keyword.
package com.intellij.lang.javascript.psi.ecmal4

import com.intellij.lang.javascript.psi.JSExpression

interface JSSuperExpression : JSExpression
