// Stand-in for the platform's answer of a host to a client's connect request.
package com.jetbrains.rd.platform.codeWithMe.connection.handshake

sealed class HandshakeResult
