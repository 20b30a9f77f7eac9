// Stand-in for the thin client framework's connection progress window: the steps of a connection, printed instead of shown.
package com.jetbrains.thinclient.comms

import java.util.concurrent.CopyOnWriteArrayList

class ConnectionProgressWindow {
  private val steps = CopyOnWriteArrayList<String>()

  fun setText(text: String) {
    steps.add(text)
    println("[connection] $text")
  }

  fun steps(): List<String> = steps.toList()
}
