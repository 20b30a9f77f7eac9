// Stand-in for the host's virtual file manager: its modification count, which the host raises when files on disk change.
package com.intellij.openapi.vfs

import com.intellij.openapi.util.SimpleModificationTracker

class VirtualFileManager : SimpleModificationTracker() {
  companion object {
    private val instance = VirtualFileManager()
    @JvmStatic fun getInstance(): VirtualFileManager = instance
  }
}
