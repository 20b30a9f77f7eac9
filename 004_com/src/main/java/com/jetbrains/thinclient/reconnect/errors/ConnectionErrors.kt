package com.jetbrains.thinclient.reconnect.errors

import com.jetbrains.rd.platform.codeWithMe.v.h

/** A failure after which the client does not try to connect again. */
open class FatalConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** The link cannot be connected to (e.g. it names no host); trying again would not help. */
class NoRetryConnectionException : FatalConnectionException("the link cannot be connected to")

/** The host refused the connection. */
class RejectedConnectionException(reason: String?) : FatalConnectionException("connection rejected: $reason")

/** Every attempt allowed failed. */
class RetriesExhaustedException(val host: String, val retries: Int) : FatalConnectionException("no connection to $host after $retries attempts")

/** The user ended the reconnection. */
class ReconnectAbortedException(message: String? = null) : FatalConnectionException(message ?: "reconnection aborted")

/** The host's product is not one the client knows. */
class UnknownProductException(val productInfo: h) : FatalConnectionException("unknown product ${productInfo.g()}")

/** A failure after which the client tries again. */
open class RetryableConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** The connection failed on the way (transport or wire). */
class ConnectionFailedException(message: String?) : RetryableConnectionException(message)

/** The wire was refused by the other end, with its reason. */
class ConnectionRejectedException(reason: String?) : RetryableConnectionException("wire refused: $reason")
