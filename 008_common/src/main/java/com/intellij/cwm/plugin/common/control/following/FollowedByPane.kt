/*
 * A pane with no button whose text lists, comma-separated, the names of the users following the
 * local user.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.jetbrains.codeWithMe.model.RdUserModel

class FollowedByPane : StatePane(null) {
  fun setFollowers(followers: List<RdUserModel>) {
    label.text = CodeWithMeCommonBundle.message("pane.followed.by", followers.joinToString(", ") { it.name })
  }
}
