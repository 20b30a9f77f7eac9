// Stand-in for the JavaScript plug-in's PSI: any JavaScript or TypeScript element.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiElement

interface JSElement : PsiElement
