// Stand-in for the host's local file system: the virtual file of a path on disk, if something exists there.
package com.intellij.openapi.vfs

import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import java.nio.file.Files
import java.nio.file.Path

class LocalFileSystem {
  fun findFileByNioFile(path: Path): VirtualFile? = path.toAbsolutePath().normalize().takeIf { Files.exists(it) }?.let { NewVirtualFile(it) }

  fun findFileByPath(path: String): VirtualFile? = findFileByNioFile(Path.of(path))

  /** The file's path on disk. */
  fun getNioPath(file: VirtualFile): Path? = file.toNioPath()

  companion object {
    private val instance = LocalFileSystem()
    @JvmStatic fun getInstance(): LocalFileSystem = instance
  }
}
