// Stand-in for the host's build descriptor: which build, its title, working folder and start time.
package com.intellij.build

interface BuildDescriptor {
  val id: Any
  val title: String
  val workingDir: String
  val startTime: Long
}
