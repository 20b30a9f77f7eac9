/*
 * Pairs the stop text naming the user with a resume button wired to the callback.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.jetbrains.codeWithMe.model.RdUserModel

// Offers to follow again the user whose following just stopped
class FollowingStoppedPane(private val onResume: (RdUserModel) -> Unit) : StatePane("pane.resume") {
  var user: RdUserModel? = null
    set(value) {
      field = value
      // A null user leaves the name empty in the text.
      label.text = CodeWithMeCommonBundle.message("pane.following.stopped", value?.name ?: "")
    }

  override fun onButton() {
    // With no user set, the button does nothing.
    user?.let(onResume)
  }
}
