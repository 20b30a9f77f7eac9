// Stand-in for the host's declarative inlay hint providers: extensions that compute hints for a range of a file.
package com.intellij.codeInsight.hints.declarative

import com.intellij.codeInsight.hints.declarative.impl.DeclarativeInlayHintsPass
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

interface InlayHintsProvider {
  fun collectHints(file: PsiFile, range: TextRange): List<DeclarativeInlayHintsPass.Hint>

  companion object {
    @JvmField val EP_NAME = ExtensionPointName<InlayHintsProvider>("com.intellij.codeInsight.declarativeInlayProvider")
  }
}
