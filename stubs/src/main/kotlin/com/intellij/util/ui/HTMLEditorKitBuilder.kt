// Stand-in for the host's HTML editor kit builder: Swing's HTML kit, whose views come from an extendable view factory.
package com.intellij.util.ui

import javax.swing.text.ViewFactory
import javax.swing.text.html.HTMLEditorKit

class HTMLEditorKitBuilder {
  private val extensions = ArrayList<ExtendableHTMLViewFactory.Extension>()

  fun withViewFactoryExtensions(vararg extensions: ExtendableHTMLViewFactory.Extension): HTMLEditorKitBuilder = apply { this.extensions += extensions }

  fun build(): HTMLEditorKit {
    val factory = ExtendableHTMLViewFactory(extensions.toList())
    return object : HTMLEditorKit() {
      override fun getViewFactory(): ViewFactory = factory
    }
  }
}
