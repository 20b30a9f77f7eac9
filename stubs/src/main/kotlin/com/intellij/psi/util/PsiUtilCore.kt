// Stand-in for the host's PSI helpers.
package com.intellij.psi.util

import com.intellij.psi.PsiElement

val PsiElement.startOffset: Int get() = textRange.startOffset

val PsiElement.endOffset: Int get() = textRange.endOffset
