package com.jetbrains.rd.platform.codeWithMe.network.quic

import java.io.IOException

/** A QUIC connection closed before it was established. */
class QuicTimeoutException(message: String) : IOException(message)
