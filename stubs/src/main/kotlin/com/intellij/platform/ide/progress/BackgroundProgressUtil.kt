// Stand-in for the host's background progress: runs the action in the caller's coroutine, printing the title instead of showing a progress bar.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T {
  println("[progress] $title")
  return coroutineScope(action)
}
