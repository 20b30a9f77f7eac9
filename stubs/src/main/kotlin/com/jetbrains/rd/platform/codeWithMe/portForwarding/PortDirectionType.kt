// Stand-in for the host's port forwarding direction: from the host to the client (direct) or from the client to the host (reversed).
package com.jetbrains.rd.platform.codeWithMe.portForwarding

enum class PortDirectionType { DIRECT, REVERSED }
