/*
 * Creates a native quiche configuration on construction and keeps its pointer, which both setters
 * pass to the library.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toNativeSize
import com.sun.jna.Pointer
import java.time.Duration

/** A quiche configuration of a QUIC connection. */
class QuicheConfig {
  val pointer: Pointer? = Quiche.library.quiche_config_new(QUICHE_PROTOCOL_VERSION)

  fun setCommonSensibleOptions(idleTimeout: Duration) {
    with(Quiche.library) {
      quiche_config_set_max_idle_timeout(pointer, idleTimeout.toMillis())
      // Flow-control limits in bytes: 10,000,000 for the whole connection and 1,000,000 per
      // bidirectional stream on each side, with at most 100 bidirectional streams.
      quiche_config_set_initial_max_data(pointer, 10_000_000)
      quiche_config_set_initial_max_stream_data_bidi_local(pointer, 1_000_000)
      quiche_config_set_initial_max_stream_data_bidi_remote(pointer, 1_000_000)
      quiche_config_set_initial_max_streams_bidi(pointer, 100)
    }
  }

  /** Sets the application protocols (ALPN), each name preceded by its length. */
  fun setSupportedProtocols(protocols: Array<String>) {
    // For example, the names "ab" and "xyz" become the bytes 2,'a','b',3,'x','y','z'.
    val wire = protocols.flatMap { listOf(it.length.toByte()) + it.toByteArray().toList() }.toByteArray()
    val result = Quiche.library.quiche_config_set_application_protos(pointer, wire, wire.size.toNativeSize())
    QuicheCommon.assertQuicheError("quiche_config_set_application_protos", result.toLong())
  }

  private companion object {
    const val QUICHE_PROTOCOL_VERSION = 1
  }
}
