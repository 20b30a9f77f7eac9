package com.jetbrains.rd.platform.codeWithMe.connection.transport.errors

/** A transport could not be created or failed. */
class TransportException(message: String) : Exception(message)
