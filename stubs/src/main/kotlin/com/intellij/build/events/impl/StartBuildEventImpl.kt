// Stand-in for the host's start of a build: the build's id is its descriptor's.
package com.intellij.build.events.impl

import com.intellij.build.BuildDescriptor
import com.intellij.build.events.StartBuildEvent

class StartBuildEventImpl(override val buildDescriptor: BuildDescriptor, message: String) :
  StartEventImpl(buildDescriptor.id, null, buildDescriptor.startTime, message), StartBuildEvent
