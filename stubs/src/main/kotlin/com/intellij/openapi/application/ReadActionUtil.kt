// Stand-in for the host's suspending read action: runs the action at once (this stand-in has no read lock to wait for).
package com.intellij.openapi.application

suspend fun <T> readAction(action: () -> T): T = action()
