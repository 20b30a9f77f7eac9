// Stand-in for the host's port forwarding protocol model: a forwarded port, its busy-port strategy and desired address,
// the state of its socket and the connections open through it.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.ViewableList

class RdForwardedPort(
  val portNumber: Int,
  val portStrategy: PortStrategy,
  val desiredSocketAddress: RdSocketAddress?,
) : RdBindableBase() {
  val rdPortState: RdOptionalProperty<RdPortState> = RdOptionalProperty()
  val connections: ViewableList<RdConnection> = ViewableList()
}
