// Stand-in for the notebook editor's renderer of a component inlay: a container that holds the component and takes its preferred size.
package com.intellij.notebooks.visualization.ui

import com.intellij.openapi.editor.EditorCustomElementRenderer
import com.intellij.openapi.editor.Inlay
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

class ComponentInlayRenderer(val component: JComponent) : JPanel(BorderLayout()), EditorCustomElementRenderer {
  init {
    isOpaque = false
    add(component, BorderLayout.CENTER)
  }

  override fun calcWidthInPixels(inlay: Inlay<*>): Int = component.preferredSize.width
  override fun calcHeightInPixels(inlay: Inlay<*>): Int = component.preferredSize.height
}
