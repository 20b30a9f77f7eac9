// Stand-in for the host's port forwarding protocol model: the state of a forwarded port, the address its socket is bound to
// and the error that left it unbound, if any.
package com.jetbrains.codeWithMe.model

data class RdPortState(val socketState: SocketState, val socketAddress: RdSocketAddress?, val error: String?)
