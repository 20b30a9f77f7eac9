// Stand-in for the platform's handshake answer: the host did not open a new session for the client, with its reason.
package com.jetbrains.rd.platform.codeWithMe.connection.handshake

class ConnectFailure(val reason: String) : HandshakeResult()
