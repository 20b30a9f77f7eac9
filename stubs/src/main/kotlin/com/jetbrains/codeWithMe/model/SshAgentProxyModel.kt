// Stand-in for the host's SSH agent forwarding protocol model: whether the client forwards its agent, and the backend's calls to it.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty

class SshAgentProxyModel : RdBindableBase() {
  val enabled: RdProperty<Boolean> = RdProperty(false)
  val requestIdentities: RdCall<RequestIdentitiesArg, List<SshIdentity>> = RdCall()
  val signRequest: RdCall<SignRequestArg, SignRequestResult> = RdCall()
}
