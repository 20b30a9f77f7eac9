// Stand-in for the host's quick documentation manager of a project: shows the documentation of the element at an editor's caret
// (or of an element it is handed) in a popup, the doc info hint, with the documentation text it is given or, without one, the element's text.
package com.intellij.codeInsight.documentation

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupUpdateProcessor
import java.util.concurrent.CompletableFuture
import javax.swing.JLabel

open class DocumentationManager(val project: Project) {
  /** The editor quick documentation was last asked for in. */
  var editor: Editor? = null
    private set

  /** The popup showing the documentation, while it is open. */
  var docInfoHint: AbstractPopup? = null
    private set

  /** Quick documentation for the element at [editor]'s caret in [file] (the host's action). */
  fun showJavaDocInfo(editor: Editor, file: PsiFile, requestFocus: Boolean) {
    this.editor = editor
    val element = file.findElementAt(editor.caretOffset()) ?: return
    showJavaDocInfo(element, element, requestFocus, null)
  }

  fun showJavaDocInfo(element: PsiElement, original: PsiElement?, requestFocus: Boolean, closeCallback: Runnable?) {
    doShowJavaDocInfo(CompletableFuture.completedFuture(element), requestFocus, PopupUpdateProcessor(project), original, closeCallback,
                      null, false, false)
  }

  protected open fun doShowJavaDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean
  ) {
    val element = elementFuture.get()
    docInfoHint?.cancel()
    val popup = object : AbstractPopup(JLabel(documentation ?: element.text)) {
      override fun cancel(e: java.awt.event.InputEvent?) {
        super.cancel(e)
        if (docInfoHint === this) docInfoHint = null
        closeCallback?.run()
      }
    }
    docInfoHint = popup
    val shownIn = editor
    if (shownIn != null) popup.showInBestPositionFor(shownIn) else popup.showInFocusCenter()
  }

  /** Follows a link in the shown documentation: shows the documentation of the element the link leads to. */
  open fun cancelAndFetchDocInfoByLink(component: DocumentationComponent, provider: DocumentationCollector): ActionCallback {
    val element = provider.getElement(false) ?: return ActionCallback.DONE
    showJavaDocInfo(element, element, false, null)
    return ActionCallback.DONE
  }

  /** What a link of the shown documentation leads to. */
  open class DocumentationCollector(private val element: PsiElement?) {
    fun getElement(onHover: Boolean): PsiElement? = element
  }

  private fun Editor.caretOffset(): Int = (this as? com.intellij.openapi.editor.ex.EditorEx)?.caretModel?.offset ?: 0
}
