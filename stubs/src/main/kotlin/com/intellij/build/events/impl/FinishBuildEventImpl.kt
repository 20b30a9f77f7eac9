// Stand-in for the host's end of a build.
package com.intellij.build.events.impl

import com.intellij.build.events.EventResult
import com.intellij.build.events.FinishBuildEvent

class FinishBuildEventImpl(buildId: Any, parentId: Any?, eventTime: Long, message: String, result: EventResult) :
  FinishEventImpl(buildId, parentId, eventTime, message, result), FinishBuildEvent
