// Stand-in for the host's write-intent read action: runs the action at once (this stand-in has no read/write lock).
package com.intellij.openapi.application

fun <T> writeIntentReadAction(action: () -> T): T = action()
