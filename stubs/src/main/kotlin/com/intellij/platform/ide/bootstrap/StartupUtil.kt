// Stand-in for the host's start-up state: whether this start is the first one, completed by the host once it knows.
package com.intellij.platform.ide.bootstrap

import kotlinx.coroutines.CompletableDeferred

object StartupUtil {
  @JvmField val isInitialStart: CompletableDeferred<Boolean> = CompletableDeferred()
}
