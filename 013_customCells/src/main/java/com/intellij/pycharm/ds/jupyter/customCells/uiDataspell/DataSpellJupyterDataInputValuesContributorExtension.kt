/*
 * Supplies the project's DataSpell workspace files to the Jupyter data-input extension point.
 */
package com.intellij.pycharm.ds.jupyter.customCells.uiDataspell

import com.intellij.jupyter.core.jupyter.data.input.JupyterDataInputValuesContributorExtensionPoint
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pycharm.ds.data.DataSpellWorkspaceContextService

class DataSpellJupyterDataInputValuesContributorExtension : JupyterDataInputValuesContributorExtensionPoint {
  override fun getFiles(project: Project): List<VirtualFile> {
    // Entries whose file pointer resolves to null are dropped, so the list may be shorter than the
    // workspace.
    return DataSpellWorkspaceContextService.getInstance(project).files.mapNotNull { it.filePointer.file }
  }
}
