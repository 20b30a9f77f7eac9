// Stand-in for the host's phases of a client wire's connection.
package com.jetbrains.rd.platform.codeWithMe.transport

enum class WireConnectionPhase { INITIAL, CONNECTING, CONNECTED, DISCONNECTED }
