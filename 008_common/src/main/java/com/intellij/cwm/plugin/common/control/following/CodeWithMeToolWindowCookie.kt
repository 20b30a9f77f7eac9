package com.intellij.cwm.plugin.common.control.following

// Marks tool windows opened because the followed user opened them, not by the local user
object CodeWithMeToolWindowCookie {
  @Volatile var isAutoOpen: Boolean = false
    private set

  fun autoOpen(action: () -> Unit) {
    isAutoOpen = true
    try {
      action()
    }
    finally {
      isAutoOpen = false
    }
  }
}
