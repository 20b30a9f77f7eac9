// Stand-in for the host's SSH agent forwarding protocol model: its place on a protocol.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol

val IProtocol.sshAgentProxyModel: SshAgentProxyModel get() = getOrCreateExtension("sshAgentProxyModel") { SshAgentProxyModel() }
