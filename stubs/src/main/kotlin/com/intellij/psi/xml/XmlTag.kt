// Stand-in for the host's XML tag element.
package com.intellij.psi.xml

import com.intellij.psi.PsiNamedElement

interface XmlTag : PsiNamedElement
