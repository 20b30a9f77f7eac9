// Stand-in for the host's application lifecycle listener: told when the IDE frame is created.
package com.intellij.ide

interface AppLifecycleListener {
  fun appFrameCreated(commandLineArgs: List<String>) {}
}
