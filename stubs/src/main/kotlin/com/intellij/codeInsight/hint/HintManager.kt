// Stand-in for the host's hint manager: the hints shown (as texts), all hidden at once.
package com.intellij.codeInsight.hint

import java.util.concurrent.CopyOnWriteArrayList

class HintManager private constructor() {
  val shownHints: MutableList<String> = CopyOnWriteArrayList()

  fun showInformationHint(text: String) { shownHints.add(text) }

  fun hideAllHints() { shownHints.clear() }

  companion object {
    private val instance = HintManager()
    @JvmStatic fun getInstance(): HintManager = instance
  }
}
