/*
 * Passes the backend's two SSH agent calls, identity listing and signing, straight to a local
 * AgentProxy.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/** Answers the backend's SSH agent requests from an agent on this machine. */
class SshAgentConnectionOverProxy(private val agentProxy: AgentProxy) : SshAgentConnection {
  /**
   * The argument is ignored; each agent identity is passed on with its key blob and comment, in
   * the agent's order.
   */
  override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> =
    agentProxy.identities.map { SshIdentity(it.blob, it.comment) }

  /**
   * The key blob from the backend picks which identity signs.
   */
  override fun sign(arg: SignRequestArg): SignRequestResult = SuccessSignRequestResult(agentProxy.sign(arg.keyBlob, arg.data))
}
