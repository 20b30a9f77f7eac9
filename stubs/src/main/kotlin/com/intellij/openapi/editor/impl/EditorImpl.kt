// Stand-in for the host's editor implementation: a document shown in a scroll pane of a fixed size (nothing is drawn to a screen);
// its content component hands actions the editor, project and file as their data context.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.InlayModel
import com.intellij.openapi.editor.ScrollingModel
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JPanel
import javax.swing.JScrollPane

class EditorImpl(override val document: Document, override val project: Project?, override val virtualFile: VirtualFile?) : UserDataHolderBase(), EditorEx {
  override val contentComponent: JPanel = JPanel(null)
  override val scrollPane: JScrollPane = JScrollPane(contentComponent).apply {
    setSize(WIDTH, HEIGHT)
    doLayout()
  }
  override val scrollingModel: ScrollingModel = ScrollingModel(scrollPane)
  override val markupModel: MarkupModelEx = MarkupModelEx()
  override val caretModel: CaretModel = CaretModel(document)
  override val inlayModel: InlayModel = InlayModel(this)
  override val lineHeight: Int get() = LINE_HEIGHT
  val component: javax.swing.JComponent get() = scrollPane
  var editorKind: com.intellij.openapi.editor.EditorKind = com.intellij.openapi.editor.EditorKind.MAIN_EDITOR
  var isPaintingSuppressed: Boolean = false
    private set

  fun suppressPainting(suppress: Boolean) { isPaintingSuppressed = suppress }

  /** The logical position at a point of the content component (lines of [LINE_HEIGHT] pixels, columns of [COLUMN_WIDTH]). */
  fun xyToLogicalPosition(p: java.awt.Point): com.intellij.openapi.editor.LogicalPosition =
    com.intellij.openapi.editor.LogicalPosition(maxOf(0, p.y / LINE_HEIGHT), maxOf(0, p.x / COLUMN_WIDTH))

  /** What actions invoked in this editor see. */
  val dataContext: DataContext = object : DataContext {
    override fun getData(dataId: String): Any? = when (dataId) {
      CommonDataKeys.EDITOR.name -> this@EditorImpl
      CommonDataKeys.PROJECT.name -> project
      else -> null
    }
  }

  init {
    contentComponent.putClientProperty(DataContext::class.java, dataContext)
  }

  private companion object {
    const val WIDTH = 800
    const val HEIGHT = 600
    const val LINE_HEIGHT = 18
    const val COLUMN_WIDTH = 8
  }
}
