// Stand-in for the host's file pointer: follows a path, and hands out the file while one exists there.
package com.intellij.openapi.vfs.pointers

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

class VirtualFilePointer(val url: String) {
  constructor(file: VirtualFile) : this(file.path)

  val file: VirtualFile? get() = LocalFileSystem.getInstance().findFileByPath(url)
}
