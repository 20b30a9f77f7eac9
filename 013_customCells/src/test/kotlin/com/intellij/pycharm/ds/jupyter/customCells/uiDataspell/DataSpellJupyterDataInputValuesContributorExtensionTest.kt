/*
 * Checks that the contributor offers attached workspace files only while they exist on disk.
 */
package com.intellij.pycharm.ds.jupyter.customCells.uiDataspell

import com.intellij.openapi.project.Project
import com.intellij.pycharm.ds.data.DataSpellWorkspaceContextService
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DataSpellJupyterDataInputValuesContributorExtensionTest {
  @Test
  fun `offers the workspace files that still exist`() {
    val folder = Files.createTempDirectory("workspace")
    val project = Project("p", folder.toString())
    val kept = Files.writeString(folder.resolve("kept.csv"), "a,b")
    val deleted = Files.writeString(folder.resolve("deleted.csv"), "a,b")
    // All three paths are attached, including never.csv, which was never written.
    listOf(kept, deleted, folder.resolve("never.csv")).forEach { DataSpellWorkspaceContextService.getInstance(project).attach(it.toString()) }
    // The file is deleted after it was attached, so getFiles must check existence when it is
    // called.
    Files.delete(deleted)
    assertEquals(listOf("kept.csv"), DataSpellJupyterDataInputValuesContributorExtension().getFiles(project).map { it.name })
  }
}
