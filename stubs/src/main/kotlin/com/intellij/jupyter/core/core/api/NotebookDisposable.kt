// Stand-in for the notebook plugin's application-wide scope: work launched in it lives as long as the application.
package com.intellij.jupyter.core.core.api

import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope

object NotebookDisposable {
  val forApp: CoroutineScope get() = ApplicationManager.getApplication().coroutineScope
}
