package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.jetbrains.codeWithMe.model.RdUserModel

// Offers to start the full sync again with the user whose full sync just stopped
class FullSyncStoppedPane(private val onResume: (RdUserModel) -> Unit) : StatePane("pane.resume") {
  var user: RdUserModel? = null
    set(value) {
      field = value
      label.text = CodeWithMeCommonBundle.message("pane.full.sync.stopped", value?.name ?: "")
    }

  override fun onButton() {
    user?.let(onResume)
  }
}
