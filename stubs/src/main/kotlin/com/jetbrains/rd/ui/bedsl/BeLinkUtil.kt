// Stand-in for the host's link DSL: a link to a URL that the client opens, or one that calls back when the client clicks it.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

fun link(text: String, lifetime: Lifetime, url: String): BeLink = BeLink().apply {
  this.text.set(text)
  this.url.set(url)
}

fun link(text: String, lifetime: Lifetime, onClicked: () -> Unit): BeLink = BeLink().apply {
  this.text.set(text)
  clicked.advise(lifetime) { onClicked() }
}
