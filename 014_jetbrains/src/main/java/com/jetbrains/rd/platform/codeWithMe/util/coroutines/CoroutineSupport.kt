package com.jetbrains.rd.platform.codeWithMe.util.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope that transport coroutines run in (one for the application), and their dispatcher. */
object CoroutineSupport {
  class Host internal constructor() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    fun scope(): CoroutineScope = scope
  }

  private val host = Host()

  fun host(): Host = host
  fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
