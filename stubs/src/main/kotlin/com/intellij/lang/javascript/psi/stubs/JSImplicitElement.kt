// Stand-in for the JavaScript plug-in's PSI: an element that no source text declares, implied by another (its parent).
package com.intellij.lang.javascript.psi.stubs

import com.intellij.psi.PsiNamedElement

interface JSImplicitElement : PsiNamedElement
