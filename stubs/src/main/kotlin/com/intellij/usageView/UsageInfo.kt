// Stand-in for the host's usage info: the element a search found.
package com.intellij.usageView

import com.intellij.psi.PsiElement

class UsageInfo(val element: PsiElement)
