// Stand-in for the host's clipboard manager: the system clipboard, or without a display a clipboard of this process.
package com.intellij.openapi.ide

import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.awt.datatransfer.Clipboard
import java.awt.datatransfer.Transferable

class CopyPasteManager {
  private val clipboard: Clipboard by lazy {
    if (GraphicsEnvironment.isHeadless()) Clipboard("IDE") else Toolkit.getDefaultToolkit().systemClipboard
  }

  val contents: Transferable? get() = clipboard.getContents(this)

  fun setContents(content: Transferable) = clipboard.setContents(content, null)

  companion object {
    private val instance = CopyPasteManager()
    @JvmStatic fun getInstance(): CopyPasteManager = instance
  }
}
