// Stand-in for the host's port forwarding protocol model: one connection through a forwarded port, with the signals that carry
// its traffic both ways and report when either end's socket shuts down.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSignal

class RdConnection(val connectionId: String, val clientInitiatedPortNumber: Int) : RdBindableBase() {
  val toServerSocket: RdSignal<DebugTrafficInfo> = RdSignal()
  val toDestinationSocket: RdSignal<DebugTrafficInfo> = RdSignal()
  val destinationSocketInputShutdown: RdSignal<Unit> = RdSignal()
  val destinationSocketOutputShutdown: RdSignal<Unit> = RdSignal()
  val acceptedConnectionSocketInputShutdown: RdSignal<Unit> = RdSignal()
  val acceptedConnectionSocketOutputShutdown: RdSignal<Unit> = RdSignal()
  val ready: RdSignal<Unit> = RdSignal()
}
