package com.jetbrains.rd.platform.codeWithMe.creators

import com.intellij.openapi.diagnostic.Logger

/** The log that transports and their creators write to. */
object TransportLog {
  private val logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.transport")

  fun logger(): Logger = logger
}
