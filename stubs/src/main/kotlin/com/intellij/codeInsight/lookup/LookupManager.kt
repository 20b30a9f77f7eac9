// Stand-in for the host's completion lookup manager: the completion list open in an editor. This stand-in opens no completion
// list, so no editor has an active one.
package com.intellij.codeInsight.lookup

import com.intellij.openapi.editor.Editor

object LookupManager {
  @JvmStatic fun getActiveLookup(editor: Editor?): Any? = null
}
