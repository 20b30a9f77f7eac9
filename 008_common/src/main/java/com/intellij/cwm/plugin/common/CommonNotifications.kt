package com.intellij.cwm.plugin.common

object CommonNotifications {
  // Ids of the balloons the common part shows
  enum class DisplayId(val value: String) {
    FOLLOWING_REQUEST("cwm.following.request"),
    FOLLOWING_RETARGET("cwm.following.retarget"),
  }
}
