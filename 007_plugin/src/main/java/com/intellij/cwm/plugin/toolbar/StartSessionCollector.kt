/*
 * Mirrors each emitted Boolean onto the button's enabled state, switching to the Swing event
 * thread, but only while the button's text differs from the start-session text.
 */
package com.intellij.cwm.plugin.toolbar

import com.intellij.openapi.application.EDT
import javax.swing.JButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class StartSessionCollector(
  private val startSessionText: String,
  private val button: JButton
) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    // While the button shows the start-session text, emitted values are dropped.
    if (startSessionText != button.text) {
      withContext(Dispatchers.EDT) {
        button.isEnabled = value
      }
    }
  }
}
