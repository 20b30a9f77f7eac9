/*
 * Gives a cell toolbar panel its Swing size and background. The panel is at least as wide as the
 * editor's visible area and as tall as the notebook toolbar height. Before drawing its children,
 * the panel paints a code-cell background strip and keeps the inlay renderer's bounds in step with
 * the inlay.
 */
package com.intellij.pycharm.ds.jupyter.customCells.ui

import com.intellij.notebooks.ui.visualization.NotebookUtil
import com.intellij.notebooks.visualization.NotebookCellInlayController
import com.intellij.openapi.editor.impl.EditorImpl

import java.awt.Container
import java.awt.Dimension
import java.awt.Graphics

import javax.swing.JComponent
import javax.swing.plaf.PanelUI

class JupyterCellToolbarPanelUI(
    private val editor: EditorImpl,
    val controller: NotebookCellInlayController,
) : PanelUI() {

    /**
     * Each axis takes the larger of the default preferred size (0 when null) and the editor value.
     * For example, a default of 300x20, an 800-wide visible area and a toolbar height of 30 give
     * 800x30.
     */
    override fun getPreferredSize(c: JComponent): Dimension {
        val preferredSize = super.getPreferredSize(c)
        val appearance = NotebookUtil.getNotebookAppearance(editor)
        return Dimension(
            maxOf(preferredSize?.width ?: 0, editor.scrollingModel.visibleArea.width),
            maxOf(preferredSize?.height ?: 0, appearance.CELL_TOOLBAR_TOTAL_HEIGHT)
        )
    }

    override fun paint(g: Graphics, c: JComponent) {
        // Painting goes to a copy, so the colour set below does not carry over into the graphics
        // that super.paint uses.
        val g1 = g.create()
        try {
            controller.inlay.bounds?.let { bounds ->
                (controller.inlay.renderer as? Container)?.run {
                    if (this.bounds != bounds)
                        this.bounds = bounds
                }
            }

            g1.color = NotebookUtil.getNotebookAppearance(editor).codeCellBackgroundColor.get()

            editor.scrollPane.let {
                // The fill stops short of the vertical scroll bar's width and spans the
                // component's full height.
                g1.fillRect(0, 0, it.viewport.width - it.verticalScrollBar.width, c.height)
            }
        } finally {
            g1.dispose()
        }

        super.paint(g, c)
    }
}
