// Stand-in for the host's cancellation helpers: a section of the current thread in which checks for cancellation are skipped.
package com.intellij.openapi.progress

import com.intellij.openapi.application.AccessToken

object Cancellation {
  private val nonCancelable = ThreadLocal.withInitial { 0 }

  @JvmStatic fun isInNonCancelableSection(): Boolean = nonCancelable.get() > 0

  @JvmStatic fun withNonCancelableSection(): AccessToken {
    nonCancelable.set(nonCancelable.get() + 1)
    return AccessToken { nonCancelable.set(nonCancelable.get() - 1) }
  }
}
