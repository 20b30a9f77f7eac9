package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import java.io.IOException

/** Conversions between Kotlin values and quiche's C types, and quiche's negative error codes. */
object QuicheCommon {
  private const val QUICHE_ERR_DONE = -1L

  // quiche's error codes -1, -2, ... in order
  private val errorNames = arrayOf(
    "QUICHE_ERR_DONE", "QUICHE_ERR_BUFFER_TOO_SHORT", "QUICHE_ERR_UNKNOWN_VERSION", "QUICHE_ERR_INVALID_FRAME",
    "QUICHE_ERR_INVALID_PACKET", "QUICHE_ERR_INVALID_STATE", "QUICHE_ERR_INVALID_STREAM_STATE",
    "QUICHE_ERR_INVALID_TRANSPORT_PARAM", "QUICHE_ERR_CRYPTO_FAIL", "QUICHE_ERR_TLS_FAIL", "QUICHE_ERR_FLOW_CONTROL",
    "QUICHE_ERR_STREAM_LIMIT", "QUICHE_ERR_FINAL_SIZE", "QUICHE_ERR_CONGESTION_CONTROL", "QUICHE_ERR_STREAM_STOPPED",
    "QUICHE_ERR_STREAM_RESET", "QUICHE_ERR_ID_LIMIT", "QUICHE_ERR_OUT_OF_IDENTIFIERS", "QUICHE_ERR_KEY_UPDATE",
    "QUICHE_ERR_CRYPTO_BUFFER_EXCEEDED")

  val Long.isQuicheErrDone: Boolean get() = this == QUICHE_ERR_DONE

  fun Byte.toBoolean(): Boolean = this != 0.toByte()

  fun Boolean.toByte(): Byte = if (this) 1 else 0

  fun Int.toNativeSize(): NativeSize = NativeSize(toLong())

  fun getQuicheErrorName(code: Int): String = errorNames.getOrNull(-code - 1) ?: "quiche error $code"

  /** Throws when [result] of [operation] is one of quiche's error codes. */
  fun assertQuicheError(operation: String, result: Long) {
    if (result < 0) throw IOException("$operation: ${getQuicheErrorName(result.toInt())}")
  }
}
