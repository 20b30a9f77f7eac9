// Stand-in for the host's "got it" tooltip: a balloon with a header and a text with links; shown, it prints them to standard output (no window is opened).
package com.intellij.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.ui.awt.RelativePoint

class GotItComponentBuilder(textSupplier: GotItTextBuilder.() -> String) {
  private val textBuilder = GotItTextBuilder()
  private val text = textBuilder.textSupplier()
  private var header = ""
  private var showButton = true

  fun withHeader(header: String): GotItComponentBuilder = apply { this.header = header }

  fun showButton(show: Boolean): GotItComponentBuilder = apply { showButton = show }

  fun build(parentDisposable: Disposable, additionalSettings: BalloonBuilder.() -> Unit): Balloon {
    BalloonBuilder().additionalSettings()
    return object : Balloon {
      override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) =
        println("got it: $header: $text" + if (showButton) " [Got it]" else "")
    }
  }

  class GotItTextBuilder {
    val links = mutableListOf<Pair<String, () -> Unit>>()

    fun link(text: String, action: () -> Unit): String = "[$text]".also { links += text to action }
  }
}
