// Stand-in for the host's start of a build step.
package com.intellij.build.events.impl

import com.intellij.build.events.StartEvent

open class StartEventImpl(id: Any, parentId: Any?, eventTime: Long, message: String) : AbstractBuildEvent(id, parentId, eventTime, message), StartEvent
