// Stand-in for the notebook plugin's extension that offers files as values for data-input cells.
package com.intellij.jupyter.core.jupyter.data.input

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface JupyterDataInputValuesContributorExtensionPoint {
  fun getFiles(project: Project): List<VirtualFile>
}
