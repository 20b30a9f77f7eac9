/*
 * Deletes the virtual files of the data context directly on disk, through their NIO paths.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import java.nio.file.Files
import kotlin.io.path.deleteRecursively

/** Deletes the files and directories selected in a client's project view. */
internal object BackendProjectViewDeleteElementProvider : DeleteProvider {
  /**
   * True when at least one non-null file in the array is still valid; false when the array is
   * absent.
   */
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY)?.any { it != null && it.isValid } == true

  @OptIn(kotlin.io.path.ExperimentalPathApi::class)
  override fun deleteElement(dataContext: DataContext) {
    for (file in dataContext.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY).orEmpty().filterNotNull()) {
      // Invalid files and files without an NIO path are skipped.
      val path = (if (file.isValid) file.fileSystem.getNioPath(file) else null) ?: continue
      // A directory is removed with all its contents; a regular file that is already gone is
      // ignored.
      if (Files.isDirectory(path)) path.deleteRecursively() else Files.deleteIfExists(path)
    }
  }
}
