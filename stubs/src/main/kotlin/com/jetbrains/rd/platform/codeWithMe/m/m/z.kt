// Stand-in for the host's kinds of transport of a client's connection (an obfuscated class whose real name is unknown).
package com.jetbrains.rd.platform.codeWithMe.m.m

enum class z { WsRelay, TurnRelayQuic, Peer2PeerQuic, DirectTcp, Unknown }
