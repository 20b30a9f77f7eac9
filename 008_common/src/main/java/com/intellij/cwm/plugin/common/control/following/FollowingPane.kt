/*
 * Shows whom the local user follows, with a stop button that runs the given callback.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.jetbrains.codeWithMe.model.RdUserModel

class FollowingPane(private val onStop: () -> Unit) : StatePane("pane.stop") {
  var user: RdUserModel? = null
    set(value) {
      field = value
      // A null user leaves the name empty.
      label.text = CodeWithMeCommonBundle.message("pane.following", value?.name ?: "")
    }

  override fun onButton() = onStop()
}
