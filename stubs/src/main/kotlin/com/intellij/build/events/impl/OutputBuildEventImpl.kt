// Stand-in for the host's output of a build.
package com.intellij.build.events.impl

import com.intellij.build.events.OutputBuildEvent

class OutputBuildEventImpl(parentId: Any?, message: String, override val isStdOut: Boolean) :
  AbstractBuildEvent(Any(), parentId, System.currentTimeMillis(), message), OutputBuildEvent
