// Stand-in for the host's HTML editor kit builder: Swing's HTML kit, whose views come from an extendable view factory.
package com.intellij.util.ui

import javax.swing.text.ViewFactory
import javax.swing.text.html.HTMLEditorKit

class HTMLEditorKitBuilder {
  private val extensions = ArrayList<ExtendableHTMLViewFactory.Extension>()

  fun withViewFactoryExtensions(vararg extensions: ExtendableHTMLViewFactory.Extension): HTMLEditorKitBuilder = apply { this.extensions += extensions }

  private var styleSheet: javax.swing.text.html.StyleSheet? = null

  fun withStyleSheet(sheet: javax.swing.text.html.StyleSheet): HTMLEditorKitBuilder = apply { styleSheet = sheet }

  fun build(): HTMLEditorKit {
    val factory = ExtendableHTMLViewFactory(extensions.toList())
    val sheet = styleSheet
    return object : HTMLEditorKit() {
      override fun getViewFactory(): ViewFactory = factory
      override fun getStyleSheet(): javax.swing.text.html.StyleSheet = sheet ?: super.getStyleSheet()
    }
  }
}
