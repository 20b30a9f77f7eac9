// Stand-in for the host's progress of a build step.
package com.intellij.build.events.impl

import com.intellij.build.events.ProgressBuildEvent

class ProgressBuildEventImpl(
  id: Any, parentId: Any?, eventTime: Long, message: String,
  override val total: Long, override val progress: Long, override val unit: String,
) : AbstractBuildEvent(id, parentId, eventTime, message), ProgressBuildEvent
