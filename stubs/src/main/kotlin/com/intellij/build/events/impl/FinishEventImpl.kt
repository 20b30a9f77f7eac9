// Stand-in for the host's end of a build step.
package com.intellij.build.events.impl

import com.intellij.build.events.EventResult
import com.intellij.build.events.FinishEvent

open class FinishEventImpl(id: Any, parentId: Any?, eventTime: Long, message: String, override val result: EventResult) :
  AbstractBuildEvent(id, parentId, eventTime, message), FinishEvent
