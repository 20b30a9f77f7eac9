// Stand-in for the host's modification trackers: a count that grows with each change of what it tracks.
package com.intellij.openapi.util

interface ModificationTracker {
  val modificationCount: Long
}
