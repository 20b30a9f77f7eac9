// Stand-in for the host's event of a build that starts, with its descriptor.
package com.intellij.build.events

import com.intellij.build.BuildDescriptor

interface StartBuildEvent : StartEvent {
  val buildDescriptor: BuildDescriptor
}
