// Stand-in for the host's SSH agent forwarding protocol model: a request to sign data with a key.
package com.jetbrains.codeWithMe.model

class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcessInfo: SshRequesterProcessInfo?) {
  /** The process that asked; a process with no pid and no command when the backend did not know it. */
  val requesterProcess: SshRequesterProcessInfo get() = requesterProcessInfo ?: SshRequesterProcessInfo(null, null)
}
