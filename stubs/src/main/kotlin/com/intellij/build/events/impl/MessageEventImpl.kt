// Stand-in for the host's build message; one with a file position navigates to it.
package com.intellij.build.events.impl

import com.intellij.build.FileNavigatable
import com.intellij.build.FilePosition
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.MessageEventResult
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

/**
 * Each event gets a new id object and the creation time; only a file position makes it navigable.
 */
open class MessageEventImpl(
  parentId: Any?,
  override val kind: MessageEvent.Kind,
  override val group: String,
  message: String,
  private val detailedMessage: String?,
  private val filePosition: FilePosition? = null,
) : AbstractBuildEvent(Any(), parentId, System.currentTimeMillis(), message), MessageEvent {
  override val result: MessageEventResult = object : MessageEventResult {
    override val kind: MessageEvent.Kind get() = this@MessageEventImpl.kind
    override val details: String? get() = detailedMessage
  }

  override fun getNavigatable(project: Project): Navigatable? = filePosition?.let { FileNavigatable(project, it) }
}
