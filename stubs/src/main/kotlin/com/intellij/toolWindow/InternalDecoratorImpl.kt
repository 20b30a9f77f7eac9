// Stand-in for the host's tool window decorator: the panel around a tool window's component, with an optional header component above it.
package com.intellij.toolWindow

import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

class InternalDecoratorImpl(content: JComponent) : com.intellij.openapi.wm.impl.InternalDecorator() {
  init { add(content, BorderLayout.CENTER) }

  var headerComponent: JComponent? = null
    set(value) {
      field?.let { remove(it) }
      field = value
      value?.let { add(it, BorderLayout.NORTH) }
    }
}
