// Stand-in for the host's button DSL: a button that calls back when the client clicks it.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.rd.util.lifetime.Lifetime

fun button(text: String, lifetime: Lifetime, onClicked: () -> Unit): BeButton = BeButton().apply {
  this.text.set(text)
  clicked.advise(lifetime) { onClicked() }
}
