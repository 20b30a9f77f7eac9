// Stand-in for the host's close listener of a content: when the content is removed from its manager (its tab closed), the
// listener is done and the content is disposed through disposeContent.
package com.intellij.execution.ui

import com.intellij.openapi.project.Project
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener

abstract class BaseContentCloseListener(private val content: Content, protected val project: Project) : ContentManagerListener {
  protected abstract fun disposeContent(content: Content)

  override fun contentRemoved(event: ContentManagerEvent) {
    if (event.content !== content) return
    (event.source as? ContentManager)?.removeContentManagerListener(this)
    disposeContent(content)
  }
}
