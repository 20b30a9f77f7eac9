package com.jetbrains.rd.platform.codeWithMe.connection

/** The states a [ConnectionStateProperty] moves through: [Connecting], then [Connected], until it ends [Closed] or [Failed]. */
abstract class ConnectionState

data object Connecting : ConnectionState()

data object Connected : ConnectionState()

data object Closed : ConnectionState()

data class Failed(val error: Throwable) : ConnectionState()
