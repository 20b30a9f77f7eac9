// Stand-in for the host's event of build progress: how far of how much, in which unit.
package com.intellij.build.events

interface ProgressBuildEvent : BuildEvent {
  val total: Long
  val progress: Long
  val unit: String
}
