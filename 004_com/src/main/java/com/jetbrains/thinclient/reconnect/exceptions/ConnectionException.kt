package com.jetbrains.thinclient.reconnect.exceptions

/** A reconnection attempt that did not get the client's session back. */
class ConnectionException(message: String) : Exception(message)
