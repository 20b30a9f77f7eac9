package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize

/** How the client answers the backend's SSH agent requests: the kind of forwarding and, for a key file, the file. */
data class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  var filePath: String? = null,
  var autodetectedKeyPath: String? = null,
) {
  /** The key file chosen, else the one found. */
  fun getResolvedKeyPath(): String = filePath.nullize(true) ?: autodetectedKeyPath ?: error("no SSH key file is chosen")
}
