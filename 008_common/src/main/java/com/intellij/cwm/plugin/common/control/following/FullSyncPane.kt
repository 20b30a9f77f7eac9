/*
 * Shows the fixed full sync text and a stop button that runs the given callback.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle

class FullSyncPane(private val onStop: () -> Unit) : StatePane("pane.stop") {
  init {
    label.text = CodeWithMeCommonBundle.message("pane.full.sync")
  }

  override fun onButton() = onStop()
}
