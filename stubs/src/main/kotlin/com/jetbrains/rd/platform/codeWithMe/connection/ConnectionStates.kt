// Stand-in for the platform's states of a client's attached connection.
package com.jetbrains.rd.platform.codeWithMe.connection

enum class ConnectionStates { DISCONNECTED, CONNECTED, CLOSED }
