// Stand-in for the host's view of a scheduler as a dispatcher.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler

/** This scheduler as a dispatcher: itself when it is one. */
val IScheduler.asRdDispatcher: IRdDispatcher
  get() = this as? IRdDispatcher ?: object : IRdDispatcher {
    override fun queue(action: () -> Unit) = this@asRdDispatcher.queue(action)
    override val isActive: Boolean get() = this@asRdDispatcher.isActive
  }

