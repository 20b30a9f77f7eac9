// Stand-in for the host's build event implementations' base: the event's id, parent, time and message.
package com.intellij.build.events.impl

import com.intellij.build.events.BuildEvent

abstract class AbstractBuildEvent(
  override val id: Any,
  override val parentId: Any?,
  override val eventTime: Long,
  override val message: String,
) : BuildEvent
