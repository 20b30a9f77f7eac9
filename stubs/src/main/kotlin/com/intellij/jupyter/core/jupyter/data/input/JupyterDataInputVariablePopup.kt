// Stand-in for the notebook plugin's variable-name button of a data-input cell: shows the cell's variable name, or a
// generated one while none is set; performing it takes the shown name for the cell (no popup is drawn here).
package com.intellij.jupyter.core.jupyter.data.input

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.ex.EditorEx

class JupyterDataInputVariablePopup(
  private val editor: EditorEx,
  private val variableName: JupyterDataInputVariableName,
  private val nameGenerator: (EditorEx) -> String,
) : AnAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.text = variableName.name ?: nameGenerator(editor)
  }

  override fun actionPerformed(e: AnActionEvent) {
    variableName.name = e.presentation.text ?: nameGenerator(editor)
  }
}
