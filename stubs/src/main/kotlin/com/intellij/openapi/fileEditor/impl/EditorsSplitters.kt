// Stand-in for the host's editor area: its editor windows (one here) and the current one.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx

class EditorsSplitters(private val manager: FileEditorManagerEx) {
  val currentWindow: EditorWindow? get() = manager.windows.firstOrNull()
}
