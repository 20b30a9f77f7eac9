// Stand-in for the host's text file editor: a file editor that shows an editor over the file's document.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.editor.Editor

interface TextEditor : FileEditor {
  val editor: Editor
}
