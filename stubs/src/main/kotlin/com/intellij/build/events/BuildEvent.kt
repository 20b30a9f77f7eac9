// Stand-in for the host's build event: an event of a build (or of one of its steps) shown in the build tool window.
package com.intellij.build.events

interface BuildEvent {
  val id: Any
  val parentId: Any?
  val eventTime: Long
  val message: String
}
