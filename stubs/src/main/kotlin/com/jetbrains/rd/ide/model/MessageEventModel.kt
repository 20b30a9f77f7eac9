// Stand-in for the host's protocol model of a build message.
package com.jetbrains.rd.ide.model

data class MessageEventModel(
  val kind: MessageEventKind, val group: String, val navigatableFile: FilePositionModel?, val details: String?,
  override val buildId: Long, override val id: Long, override val parentId: Long?, override val eventTime: Long, override val message: String,
) : BuildEventModel()
