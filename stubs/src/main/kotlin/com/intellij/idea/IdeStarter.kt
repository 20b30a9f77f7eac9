// Stand-in for the host's application starter: the host starts the IDE with the command line, lets [premain] see it first,
// then opens the frame and what the arguments ask for; a running IDE may be handed further command lines.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class IdeStarter {
  open fun canProcessExternalCommandLine(): Boolean = false

  open suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    CliResult(1, "this starter does not take command lines")

  open fun premain(args: List<String>) {}

  open suspend fun start(args: List<String>) {
    val app = ApplicationManager.getApplication()
    coroutineScope {
      openProjectIfNeeded(args, app, this, app.messageBus.syncPublisher(LIFECYCLE_TOPIC))
    }
  }

  protected open suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    publisher.appFrameCreated(args)
  }

  companion object {
    @JvmField val LIFECYCLE_TOPIC: com.intellij.util.messages.Topic<AppLifecycleListener> =
      com.intellij.util.messages.Topic(AppLifecycleListener::class.java)
  }
}
