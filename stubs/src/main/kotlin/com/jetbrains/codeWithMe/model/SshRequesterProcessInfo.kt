// Stand-in for the host's SSH agent forwarding protocol model: the local process that asked the agent.
package com.jetbrains.codeWithMe.model

data class SshRequesterProcessInfo(val pid: Long?, val command: String?)
