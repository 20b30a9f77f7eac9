/*
 * Returns at once without suspending, so callers awaiting tree-model readiness continue
 * immediately.
 */
package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.waitTreeModelReady() {
  // Intentionally empty.
}
