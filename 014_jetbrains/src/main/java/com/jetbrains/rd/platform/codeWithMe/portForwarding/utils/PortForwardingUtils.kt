package com.jetbrains.rd.platform.codeWithMe.portForwarding.utils

import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.rd.util.reactive.IScheduler
import java.net.InetSocketAddress

/** The port state as the log shows it: the socket state, the address it is bound to and the error, if any. */
fun RdPortState.readable(): String =
  socketState.name + " " + (socketAddress?.let { it.host + ":" + it.port } ?: "-") + (error?.let { " ($it)" } ?: "")

fun RdSocketAddress.toSocketAddress(): InetSocketAddress = InetSocketAddress(host, port)

fun InetSocketAddress.toRdSocketAddress(): RdSocketAddress = RdSocketAddress(address.hostAddress, port)

/** The scheduler on which all the signals of the connection hand what the other side sends to their listeners. */
var RdConnection.scheduler: IScheduler?
  get() = ready.scheduler
  set(value) {
    for (signal in listOf(toServerSocket, toDestinationSocket, destinationSocketInputShutdown, destinationSocketOutputShutdown,
                          acceptedConnectionSocketInputShutdown, acceptedConnectionSocketOutputShutdown, ready)) {
      signal.scheduler = value
    }
  }
