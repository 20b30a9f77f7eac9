// Stand-in for the host's event of a build step that finished, with its result.
package com.intellij.build.events

interface FinishEvent : BuildEvent {
  val result: EventResult
}
