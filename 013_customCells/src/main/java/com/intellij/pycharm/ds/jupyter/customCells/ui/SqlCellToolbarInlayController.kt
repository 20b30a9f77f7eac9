/*
 * Places a toolbar above each SQL cell of a Jupyter notebook as a component inlay in the editor.
 * For each cell interval, the nested Factory decides whether a controller is needed. It reuses an
 * existing controller when that controller's inlay sits at the same offset and its SQL metadata
 * still matches; otherwise it builds a new one, whose init block adds the inlay holding the panel.
 * The panel hosts an action toolbar drawn through JupyterCellToolbarPanelUI. The controller
 * reports the inlay's size and manages the cell's frame and gutter highlighters.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.jupyter.core.jupyter.data.input.JupyterDataInputVariablePopup
import com.intellij.jupyter.core.jupyter.editor.JupyterCellLinesProvider.Util.getJupyterCellType
import com.intellij.jupyter.core.jupyter.helper.getNotebookFile
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.notebooks.ui.SteadyUIPanel
import com.intellij.notebooks.ui.visualization.NotebookUtil
import com.intellij.notebooks.ui.visualization.markerRenderers.NotebookCellToolbarGutterLineMarkerRenderer
import com.intellij.notebooks.ui.visualization.markerRenderers.NotebookMarkdownCellCornerGutterLineMarkerRenderer
import com.intellij.notebooks.visualization.NotebookCellInlayController
import com.intellij.notebooks.visualization.NotebookCellInlayControllerUtil
import com.intellij.notebooks.visualization.NotebookCellLines
import com.intellij.notebooks.visualization.ui.EditorCellView
import com.intellij.notebooks.visualization.ui.addComponentInlay
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.ex.RangeMarkerEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.psi.PsiDocumentManager
import com.intellij.pycharm.ds.jupyter.customCells.JupyterSqlPluginSettings
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.JupyterSqlVariableName
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.SqlCellMetadata
import com.intellij.pycharm.ds.jupyter.customCells.sql.metadata.getSqlMetadata
import com.intellij.pycharm.ds.jupyter.customCells.ui.actions.JupyterSqlDSComboBox
import com.intellij.util.Consumer

import java.awt.Color
import java.awt.Cursor
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.Rectangle

import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType
import org.jetbrains.plugins.notebooks.psi.jupyter.psi.JupyterFile

/**
 * Only Factory creates instances; lines is used only in the init block to place the inlay.
 */
class SqlCellToolbarInlayController private constructor (
    val editor: EditorImpl,
    override val factory: Factory,
    val cell: JupyterCell,
    lines: IntRange
) : NotebookCellInlayController, EditorCustomElementRenderer {

    /**
     * Declared inner so the toolbar actions can reach the controller's editor and cell; the panel
     * UI also receives the controller to sync the inlay renderer's bounds.
     */
    inner class JupyterCellToolbarPanel
          : SteadyUIPanel(JupyterCellToolbarPanelUI(editor, this@SqlCellToolbarInlayController)) {

        // This initializer runs before the init block below, which styles and adds the toolbar.
        private val toolbar = createToolbar()

        init {
            // The panel and its toolbar are transparent with no gaps, so the background painted by
            // the panel UI shows through.
            isOpaque = false
            layout = FlowLayout(FlowLayout.LEFT, 0, 0)
            toolbar.component.also { toolbar ->
                toolbar.isOpaque = false
                toolbar.cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)
                toolbar.border = null
            }
            // Actions take their data context from the editor's content component instead of the
            // toolbar.
            toolbar.setTargetComponent(editor.contentComponent)
            add(toolbar.component)
        }

        private fun createToolbarActionGroup(): ActionGroup {
            // With no project the toolbar is empty; otherwise it holds a data-source combo box and
            // a variable-name popup bound to this cell.
            return if (editor.project == null) {
                DefaultActionGroup()
            } else {
                DefaultActionGroup(
                    JupyterSqlDSComboBox(cell, editor),
                    JupyterDataInputVariablePopup(editor, JupyterSqlVariableName(cell), JupyterSqlVariableName.nameGenerator),
                )
            }
        }

        private  fun createToolbar(): ActionToolbar {
            // The final argument makes the toolbar horizontal.
            val toolbar = ActionManager.getInstance().createActionToolbar("EditorTab", createToolbarActionGroup(), true)
            return toolbar
        }
    }

    /**
     * This must stay above the init block, which passes panel to the inlay; initializers run in
     * declaration order.
     */
    private val panel = JupyterCellToolbarPanel()

    /**
     * This is a snapshot of the cell's SQL metadata at creation time, which Factory compares with
     * current metadata to decide reuse.
     */
    private val state: SqlCellMetadata? = cell.getSqlMetadata()

    /**
     * Null until the first frame update; each call stores the highlighter returned by the util so
     * the next call can update or remove it.
     */
    private var frameHighlighter: RangeHighlighterEx? = null

    /**
     * Assigned once, in the init block.
     */
    override val inlay: Inlay<*>

    /**
     * Follows the editor's visible width, matching the panel UI's minimum width.
     */
    override fun calcWidthInPixels(inlay: Inlay<*>): Int = inlay.editor.scrollingModel.visibleArea.width

    /**
     * The frame covers the interval from the start of its first line to the end of its last line.
     */
    override fun updateFrameVisibility(isVisible: Boolean, interval: NotebookCellLines.Interval, color: Color) {
        val startOffset = editor.document.getLineStartOffset(interval.lines.first)
        val endOffset = editor.document.getLineEndOffset(interval.lines.last)
          frameHighlighter = NotebookCellInlayControllerUtil.updateFrameVisibility(this,
                                                                                   frameHighlighter,
                                                                                   isVisible,
                                                                                   startOffset,
                                                                                   endOffset,
                                                                                   color,
                                                                                   NotebookMarkdownCellCornerGutterLineMarkerRenderer.Position.MIDDLE)
    }

    override fun createGutterRendererLineMarker(editor: EditorEx, interval: NotebookCellLines.Interval, cellView: EditorCellView) {
        val startOffset = editor.document.getLineStartOffset(interval.lines.first)
        val endOffset = editor.document.getLineEndOffset(interval.lines.last)

        // Gives the highlighter a toolbar gutter renderer keyed by the inlay's marker id, which
        // links the gutter mark to this toolbar's inlay.
        val changeAction = Consumer<RangeHighlighterEx> { o: RangeHighlighterEx -> o.setLineMarkerRenderer(
            NotebookCellToolbarGutterLineMarkerRenderer(o, (inlay as RangeMarkerEx).id))
        }

        cellView.addCellHighlighter {
            // The highlighter is added with no attributes key at layer 900, spans whole lines and
            // is registered through the cell view.
            editor.markupModel.addRangeHighlighterAndChangeAttributes(null, startOffset, endOffset, 900,
                                                                      HighlighterTargetArea.LINES_IN_RANGE, false, changeAction
            )
        }
    }

    /**
     * Matches the minimum height that the panel UI enforces.
     */
    override fun calcHeightInPixels(inlay: Inlay<*>): Int {
        val appearance = NotebookUtil.getNotebookAppearance(editor)
        return appearance.CELL_TOOLBAR_TOTAL_HEIGHT
    }

    /**
     * Intentionally empty, because the visible content is drawn by the panel component.
     */
    override fun paint(inlay: Inlay<*>, g: Graphics, targetRegion: Rectangle, textAttributes: TextAttributes) {}

    class Factory : NotebookCellInlayController.Factory {
        override fun compute(editor: EditorImpl,
                             currentControllers: Collection<NotebookCellInlayController>,
                             intervalIterator: ListIterator<NotebookCellLines.Interval>): NotebookCellInlayController? {
            // Returns before consuming any interval when the plugin is disabled.
            if (!JupyterSqlPluginSettings.isEnabled) {
                return null
            }
            // Consumes exactly one interval; every later null return leaves the iterator advanced
            // by one.
            val interval = intervalIterator.next()
            if (interval.getJupyterCellType() != JupyterCellType.SQL) {
                return null
            }
            // Needs a project and a Jupyter PSI file; any other file gets no controller.
            val psiFile = editor.project?.let { PsiDocumentManager.getInstance(it).getPsiFile(editor.document) } ?: return null
            if (psiFile !is JupyterFile) {
                return null
            }

            // The notebook cell is looked up by the interval's ordinal.
            val cell = editor.getNotebookFile().notebook.getCell(interval.ordinal)

            // An existing controller is reused only if its inlay is at this cell's offset and its
            // stored data source and variable name equal the cell's current ones. A null variable
            // name never matches, so such cells always get a new controller. For example, changing
            // the variable from df to df2 builds a new controller.
            return currentControllers
                .asSequence()
                .filterIsInstance<SqlCellToolbarInlayController>()
                .firstOrNull {
                    it.inlay.isRelatedToPrecedingText &&
                    it.inlay.offset == offset(editor.document, interval.lines) &&
                    it.state?.dataSourceName == cell.getSqlMetadata()?.dataSourceName &&
                    it.state?.variableName == cell.getSqlMetadata()?.variableName &&
                        cell.getSqlMetadata()?.variableName != null
                        } ?: SqlCellToolbarInlayController(editor, this, cell, interval.lines)
        }
    }

    companion object {
        /**
         * Start offset of the cell's first line, capped at the document length.
         */
        private fun offset(document: Document, codeLines: IntRange): Int {
            return minOf(document.getLineStartOffset(codeLines.first), document.textLength)
        }
    }

    init {
        // Shadows the property with an EditorEx view for the inlay call.
        val editor = editor as EditorEx
        val priority = NotebookUtil.getNotebookAppearance(editor).JUPYTER_CELL_TOOLBAR_INLAY_PRIORITY
        inlay = editor.document.run {
            // The inlay sits above the cell's first line, attached to the preceding text, below
            // any inlays already there, with the toolbar priority from the notebook appearance.
            addComponentInlay(editor, panel, isRelatedToPrecedingText = true, showAbove = true, placeAboveExistingInlays = false,
                              priority = priority, lines = offset(this, lines)
            )
        }
    }
}
