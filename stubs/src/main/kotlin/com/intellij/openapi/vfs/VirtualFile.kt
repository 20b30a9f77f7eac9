// Stand-in for the host's virtual file system: a file over a real file on disk, valid while that file exists.
package com.intellij.openapi.vfs

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import java.nio.file.Files
import java.nio.file.Path

open class VirtualFile(private val file: Path) : UserDataHolderBase() {
  open val name: String get() = file.fileName?.toString() ?: file.toString()
  open val path: String get() = file.toString().replace('\\', '/')
  open val extension: String? get() = name.substringAfterLast('.', "").ifEmpty { null }
  open val isValid: Boolean get() = Files.exists(file)
  open val isDirectory: Boolean get() = Files.isDirectory(file)
  open val fileType: FileType get() = FileTypeManager.getInstance().getFileTypeByFileName(name)
  open val parent: VirtualFile? get() = file.toAbsolutePath().parent?.let { NewVirtualFile(it) }
  /** The folder's entries sorted by name (none for a file). */
  open val children: Array<VirtualFile>
    get() = if (!isDirectory) emptyArray() else Files.list(file).use { entries -> entries.sorted().map<VirtualFile> { NewVirtualFile(it) }.toList().toTypedArray() }

  open fun findChild(name: String): VirtualFile? = file.resolve(name).takeIf { isDirectory && Files.exists(it) }?.let { NewVirtualFile(it) }

  /** The path as the user sees it. */
  open val presentableUrl: String get() = file.toString()
  open val canonicalPath: String? get() = path
  /** The size of the file in bytes (0 when it cannot be read). */
  open val length: Long get() = runCatching { Files.size(file) }.getOrDefault(0L)

  /** The file system it lies in: every file of this stand-in lies on disk. */
  open val fileSystem: LocalFileSystem get() = LocalFileSystem.getInstance()

  fun toNioPath(): Path = file
  override fun equals(other: Any?): Boolean = other is VirtualFile && other.file == file
  override fun hashCode(): Int = file.hashCode()
  override fun toString(): String = "file://$path"
}
