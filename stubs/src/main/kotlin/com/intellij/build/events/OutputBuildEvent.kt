// Stand-in for the host's event of build output, on standard output or standard error.
package com.intellij.build.events

interface OutputBuildEvent : BuildEvent {
  val isStdOut: Boolean
}
