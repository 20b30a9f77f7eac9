// Stand-in for the JavaScript plug-in's PSI: a JavaScript or TypeScript file.
package com.intellij.lang.javascript.psi

import com.intellij.psi.PsiFile

interface JSFile : PsiFile, JSElement {
  /** A file without import or export statements is a CommonJS module (or a script). */
  val isCommonJSModule: Boolean
}
