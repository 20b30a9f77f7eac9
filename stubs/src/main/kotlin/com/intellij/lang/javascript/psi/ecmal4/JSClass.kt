// Stand-in for the JavaScript plug-in's PSI: a class.
package com.intellij.lang.javascript.psi.ecmal4

import com.intellij.lang.javascript.psi.JSElement
import com.intellij.psi.PsiNamedElement

interface JSClass : JSElement, PsiNamedElement
