package com.jetbrains.rd.platform.codeWithMe.buffered

import com.intellij.openapi.diagnostic.Logger

/** The log of the buffered channels. */
internal object LogHolder {
  private val logger = Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.buffered")

  fun getLogger(): Logger = logger
}
