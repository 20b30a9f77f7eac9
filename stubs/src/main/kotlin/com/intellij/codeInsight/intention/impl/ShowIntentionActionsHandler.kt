// Stand-in for the host's intention invocation: the chosen action is invoked when it is available in the file
// (in the editor's project, else in the open project whose folder holds the file).
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.PsiFile

object ShowIntentionActionsHandler {
  @JvmStatic
  fun chooseActionAndInvoke(file: PsiFile, editor: Editor?, action: IntentionAction, text: String): Boolean {
    val path = file.virtualFile?.path
    val project = (editor as? EditorEx)?.project
                  ?: ProjectManager.getInstance().openProjects.firstOrNull { p -> path != null && p.basePath != null && path.startsWith(p.basePath) }
                  ?: return false
    if (!action.isAvailable(project, editor, file)) return false
    action.invoke(project, editor, file)
    return true
  }
}
