package com.intellij.cwm.plugin.common.control.following

// What the local user is doing with the others: following, full sync (following each other), followed, or a stop just made
enum class State {
  NONE,
  FOLLOWING,
  FULL_SYNC,
  FOLLOWING_STOPPED,
  FULL_SYNC_STOPPED,
  FOLLOWED_BY,
}
