// Stand-in for the host's protocol model of a build event: which build, which event (ids the backend hands out), its parent, time and message.
package com.jetbrains.rd.ide.model

abstract class BuildEventModel {
  abstract val buildId: Long
  abstract val id: Long
  abstract val parentId: Long?
  abstract val eventTime: Long
  abstract val message: String
}
