// Stand-in for the host's remote development lifetime helpers.
package com.intellij.remoteDev.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Runs [action] when the lifetime ends, or now if it has ended already. */
fun Lifetime.onTerminationOrNow(action: () -> Unit) = onTermination(action)
