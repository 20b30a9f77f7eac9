// Stand-in for the host's placeholder file: stands for no file on disk, so it is never valid and has no parent.
package com.intellij.openapi.vfs.newvfs.impl

import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

open class StubVirtualFile : VirtualFile(Path.of("")) {
  override val name: String get() = ""
  override val isValid: Boolean get() = false
  override val isDirectory: Boolean get() = false
  override val parent: VirtualFile? get() = null
  override val children: Array<VirtualFile> get() = emptyArray()
  override fun findChild(name: String): VirtualFile? = null
}
