// Stand-in for the host's start mode: whether this process runs as the backend (host) of a remote-development session, set by the host with -Dide.remote.dev.host=true.
package com.intellij.idea

object AppMode {
  @JvmStatic
  fun isRemoteDevHost(): Boolean = System.getProperty("ide.remote.dev.host").toBoolean()
}
