// Stand-in for the lobby protocol's kinds of transport (an obfuscated class whose real name is unknown).
package com.jetbrains.codeWithMe.m

enum class mL { WsRelay, TurnRelayQuic, Peer2PeerQuic, DirectTcp, Unknown }
