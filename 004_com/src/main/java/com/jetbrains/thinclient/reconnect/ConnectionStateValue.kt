package com.jetbrains.thinclient.reconnect

/** Whether a connection still runs, is being restarted, or has ended. */
enum class ConnectionStateValue { NOT_TERMINATED, RESTARTING, TERMINATED }
