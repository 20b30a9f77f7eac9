// Stand-in for the host's declarative inlay hints pass: hints prepared for an editor, and the inlays each source of
// hints has in each editor (applying a source's data replaces that source's inlays).
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.InlayHintsProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import java.util.WeakHashMap

class DeclarativeInlayHintsPass {
  /** A hint shown at an offset of the document. */
  data class Hint(val offset: Int, val text: String)

  class PreprocessedInlayData(val hints: List<Hint>)

  companion object {
    private val inlays = WeakHashMap<Editor, MutableMap<String, List<Hint>>>()

    /** What the registered providers compute for the range. */
    @JvmStatic fun collectInlayData(file: PsiFile, range: TextRange): PreprocessedInlayData =
      PreprocessedInlayData(InlayHintsProvider.EP_NAME.extensionList.flatMap { it.collectHints(file, range) }.sortedBy { it.offset })

    @JvmStatic fun applyInlayData(editor: Editor, project: Project, data: PreprocessedInlayData, sourceId: String) {
      synchronized(inlays) { inlays.getOrPut(editor) { LinkedHashMap() }[sourceId] = data.hints }
    }

    /** The inlays the editor shows, by their source. */
    @JvmStatic fun getInlays(editor: Editor): Map<String, List<Hint>> = synchronized(inlays) { inlays[editor].orEmpty().toMap() }
  }
}
