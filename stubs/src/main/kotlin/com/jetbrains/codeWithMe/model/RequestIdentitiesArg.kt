// Stand-in for the host's SSH agent forwarding protocol model: a request for the agent's identities.
package com.jetbrains.codeWithMe.model

class RequestIdentitiesArg(val requesterProcessInfo: SshRequesterProcessInfo?) {
  /** The process that asked; a process with no pid and no command when the backend did not know it. */
  val requesterProcess: SshRequesterProcessInfo get() = requesterProcessInfo ?: SshRequesterProcessInfo(null, null)
}
