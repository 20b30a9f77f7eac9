package com.jetbrains.dpa.monitoring.sessions

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rider.model.ProtocolDotNetSession
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.concurrency.AsyncPromise

/**
 * The CPU and memory charts of a monitored process: how often each of their panels was shown.
 */
class ChartSession(
  val lifetime: Lifetime,
  val pid: Int,
  val isAllowedToStart: IOptPropertyView<Boolean>,
  val coroutineScope: CoroutineScope,
  val protocolSessionPromise: AsyncPromise<ProtocolDotNetSession?>,
) {
  var showCounterCpuPanel: Int = 0
    private set
  var showCounterMemoryPanel: Int = 0
    private set
}
