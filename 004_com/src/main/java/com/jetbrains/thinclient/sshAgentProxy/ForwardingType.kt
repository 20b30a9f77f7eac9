package com.jetbrains.thinclient.sshAgentProxy

/** Where the answers to the backend's SSH agent requests come from. */
enum class ForwardingType {
  /** The user's running SSH agent. */
  LocalAgent,

  /** One key file, held by an agent of this client's own. */
  SpecifiedKey,
}
