// Stand-in for the host's file of an injected fragment: a file that lives inside another (its delegate).
package com.intellij.injected.editor

import com.intellij.openapi.vfs.VirtualFile

interface VirtualFileWindow {
  val delegate: VirtualFile
}
