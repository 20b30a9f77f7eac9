package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project

// Where the followed user (the lead) has the focus, as the session reports it
@Service(Service.Level.PROJECT)
class CWMUserFocusHost(val project: Project) {
  @Volatile var leadActiveToolWindowId: String? = null
  @Volatile var leadEditor: Editor? = null

  fun isLeadEditor(editor: Editor): Boolean = editor === leadEditor

  companion object {
    fun getInstance(project: Project): CWMUserFocusHost = project.service()
  }
}
