// Stand-in for the host's blocking context: blocking code called from a coroutine runs in place.
package com.intellij.openapi.progress

fun <T> blockingContext(action: () -> T): T = action()
