// Stand-in for the host's console hyperlink support: the text of one line of a document.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Document

object EditorHyperlinkSupport {
  @JvmStatic
  fun getLineText(document: Document, lineNumber: Int, includeEol: Boolean): String {
    val end = document.getLineEndOffset(lineNumber)
    val withEol = includeEol && end < document.textLength
    return document.text.substring(document.getLineStartOffset(lineNumber), if (withEol) end + 1 else end)
  }
}
