// Stand-in for the host's intention action: an action offered at the caret (Alt+Enter), invoked in an editor on a file.
package com.intellij.codeInsight.intention

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

interface IntentionAction {
  val text: String
  val familyName: String get() = text

  fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean = true

  fun invoke(project: Project, editor: Editor?, file: PsiFile?)

  fun generatePreview(project: Project, editor: Editor?, file: PsiFile): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY
}
