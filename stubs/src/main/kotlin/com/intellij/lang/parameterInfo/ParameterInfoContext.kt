// Stand-in for the host's parameter info context: the file and caret offset the parameter info popup is shown for.
package com.intellij.lang.parameterInfo

import com.intellij.psi.PsiFile

open class ParameterInfoContext(val file: PsiFile, val offset: Int)
