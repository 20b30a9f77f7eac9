// Stand-in for the host's protocol model of a .NET run or debug session of a process on the protocol.
package com.jetbrains.rider.model

data class ProtocolDotNetSession(val processId: Int)
