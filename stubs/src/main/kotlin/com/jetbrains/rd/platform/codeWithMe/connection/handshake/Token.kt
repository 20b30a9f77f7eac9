// Stand-in for the platform's handshake answer: the host hands the client a token (a new session).
package com.jetbrains.rd.platform.codeWithMe.connection.handshake

class Token(val value: String) : HandshakeResult()
