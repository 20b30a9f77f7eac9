// Stand-in for the host's files of the local file system: a virtual file with an id, the same for the same path for as long as the host runs.
package com.intellij.openapi.vfs.newvfs

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class NewVirtualFile(file: Path) : VirtualFile(file), VirtualFileWithId {
  override val id: Int get() = ids.computeIfAbsent(toNioPath().toAbsolutePath().normalize()) { nextId.incrementAndGet() }

  private companion object {
    val ids = ConcurrentHashMap<Path, Int>()
    val nextId = AtomicInteger()
  }
}
