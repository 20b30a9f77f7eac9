// Stand-in for the host's intention that runs one inspection over a scope (it opens a dialog, so it is the host's only).
package com.intellij.codeInspection.actions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

open class RunInspectionIntention(val toolShortName: String) : IntentionAction {
  override val text: String get() = toolShortName

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {
    println("[run inspection] $toolShortName")
  }
}
