package com.intellij.cwm.plugin.common.users

// Marks following requests this user sends, so that their echo from the model is not taken for a request from another user
object UserRequestFollowingCookie {
  private val localChange = ThreadLocal.withInitial { false }

  val isLocalChange: Boolean get() = localChange.get()

  fun using(action: () -> Unit) {
    val previous = localChange.get()
    localChange.set(true)
    try {
      action()
    }
    finally {
      localChange.set(previous)
    }
  }
}
