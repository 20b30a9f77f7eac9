package com.jetbrains.rd.platform.codeWithMe.clientwire

import com.intellij.openapi.diagnostic.Logger

/** The log of the client wire registry. */
object RegistryLog {
  private val logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.clientwire")

  fun logger(): Logger = logger
}
