package com.jetbrains.dpa.monitoring.sessions

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.ProtocolDotNetSession
import org.jetbrains.concurrency.AsyncPromise

/**
 * The runtime counters of a monitored process: how often their view was shown.
 */
class CounterSession(val lifetime: Lifetime, val protocolSessionPromise: AsyncPromise<ProtocolDotNetSession?>, val pid: Int) {
  var showCounter: Int = 0
    private set
}
