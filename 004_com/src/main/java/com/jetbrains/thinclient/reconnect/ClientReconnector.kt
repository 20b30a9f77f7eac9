/*
 * Manages one thin client's connection to a remote host. connect builds transports for a lifetime
 * and waits for a connection. It runs the handshake through ConnectionCoordinator and attaches the
 * connection to the registry on a Token, then suspends until the state leaves CONNECTED.
 * monitorConnectionInfo repeats connect for each settings value, each time on a fresh lifetime
 * from connectionLifetimes. monitorPings times how long settings stay null and reports that
 * through reportReconnection. Log texts are assembled from encoded strings that decryptString
 * decodes on first use and caches in the companion.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStates
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.ConnectFailure
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.ConnectionCoordinator
import com.jetbrains.rd.platform.codeWithMe.connection.handshake.Token
import com.jetbrains.rd.platform.codeWithMe.connection.transport.holder.TransportHolder
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.reconnect.exceptions.ConnectionException
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class ClientReconnector private constructor(val context: ClientContext) {
  /**
   * Bound to the session lifetime, so ending the session also ends any lifetime handed out here;
   * each next() call ends the one handed out before it.
   */
  internal val connectionLifetimes = SequentialLifetimes(context.lifetime)
  private val connectionRegistry = context.connectionRegistry
  private val clientName = context.connectionRegistry.clientName
  private val clientId = context.connectionRegistry.clientId
  private val sessionName = context.settings.sessionName

  companion object {
    // Strings are kept encrypted and decrypted on first use
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Cache slots parallel encryptedStrings; an index computed by decryptString must fall in 0..13
     * or the lookup throws.
     */
    private val decryptedStrings = arrayOfNulls<String>(14)
    internal val LOG: Logger = Logger.getInstance(Companion::class.java)

    private val shiftTable = intArrayOf(
      117, 48, 151, 29, 2, 213, 90, 74, 195, 253,
      193, 73, 92, 97, 118, 224, 228, 246, 173, 31,
      3, 52, 129, 227, 131, 136, 49, 17, 160, 120,
      206, 24, 43, 179, 204, 169, 148, 245, 211, 209,
      223, 122, 135, 142, 109, 188, 0, 15, 59, 198,
      205, 235, 54, 45, 14, 34, 106, 207, 85, 220,
      88, 19, 230, 40, 32, 108, 201, 185, 70, 137,
      39, 93, 9, 202, 138, 26, 162, 189, 192, 104,
      12, 103, 168, 78, 239, 154, 141, 66, 44, 229,
      69, 62, 21, 134, 133, 76, 183, 180, 174, 181,
      242, 140, 170, 200, 139, 190, 84, 57, 112, 157,
      208, 159, 8, 216, 171, 221, 11, 42, 164, 51,
      116, 86, 75, 167, 233, 186, 238, 82, 37, 6,
      127, 250, 18, 178, 191, 126, 10, 197, 81, 187,
      91, 210, 27, 68, 176, 100, 130, 113, 232, 217,
      194, 65, 110, 50, 56, 145, 153, 128, 147, 13,
      30, 124, 7, 102, 172, 212, 199, 101, 25, 47,
      203, 53, 99, 60, 231, 144, 218, 165, 4, 196,
      38, 61, 182, 94, 184, 251, 236, 215, 143, 114,
      175, 226, 247, 166, 23, 249, 77, 150, 244, 214,
      115, 132, 107, 222, 71, 98, 79, 46, 119, 36,
      155, 237, 161, 177, 255, 63, 33, 80, 28, 111,
      252, 149, 22, 58, 67, 241, 248, 5, 20, 1,
      96, 35, 158, 254, 121, 87, 240, 95, 156, 152,
      163, 146, 234, 72, 16, 123, 55, 105, 243, 219,
      89, 125, 225, 41, 64, 83)

    /**
     * Walks length-prefixed chunks of two data segments, decoding each chunk with xorChunk. The
     * first length is set directly. Each later length is the code of the character right after the
     * previous chunk; the position++ at the loop top then steps past that character. When the
     * first segment runs out, it switches to the second segment with its own mask and a starting
     * length of 5, and it stops when that segment runs out.
     */
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '\''.code
      var position = -1
      var mask = 86
      var secondPart = false
      while (true) {
        position++
        strings[count++] = xorChunk(data.substring(position, position + chunkLength), mask)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 5
        position = -1
        mask = 35
        secondPart = true
      }
      return strings
    }

    /**
     * Each character is XORed with mask XOR a salt that cycles with period 7, so positions 0 and 7
     * use the same salt. The result is interned.
     */
    private fun xorChunk(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val salt = when (index % 7) {
          0 -> 30
          1 -> 11
          2 -> 10
          3 -> 107
          4 -> 110
          5 -> 101
          else -> 109
        }
        chars[index] = (chars[index].code xor (mask xor salt)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * The id and key are folded into a cache slot, and the string is decoded only on the first
     * request for that slot. Later calls return the cached value whatever seed they pass.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xffff856a.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte selects the shift, so the same shift applies to both mask
        // streams.
        val shift = shiftTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        // Wraps into 0..255, for example a low byte of 16 with a shift of 117 gives -101, which
        // becomes 155.
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // Rotates the 8-bit mask right by 3 and mixes in the decoded character, so each even
            // character depends on the ones decoded before it. For example, 1 becomes 32 before
            // the XOR.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Delegates to the private extension below, which always writes through the companion LOG at
   * info level, prefixed with clientName.
   */
  internal fun log(logger: Logger, message: String, throwable: Throwable? = null) = logger.log(message, throwable)
  internal fun session(): ClientContext = context

  private fun Logger.log(message: String, throwable: Throwable? = null) {
    val key = 73118444009504L
    LOG.info(decryptString(-920766750 - -1640, 920766750 + 7144, key.toInt()) + clientName +
             decryptString(-920766750 - -1641, -920766750 - -16685, key.toInt()) + message, throwable)
  }

  internal suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    val key = 7998494463233L
    val transportHolder = TransportHolder(transportLifetime)

    // The transports are handed to the holder, and awaitConnection suspends until one of them
    // yields a connection within transportLifetime.
    val lifetimeToConnection = TransportConnector.createTransports(transportLifetime, connectionSettings, null)
    transportHolder.setTransports(lifetimeToConnection.transports)

    LOG.log(decryptString(-1265349780 - -1277, -1265349780 - 8738, key.toInt()))

    val newConnection = transportHolder.awaitConnection(transportLifetime)
    LOG.info(decryptString(-1265349780 - -1276, -1265349780 - 9859, key.toInt()) + clientName +
             decryptString(-1265349780 - -1283, 1265349780 + 5073, key.toInt()) + newConnection.name)

    val target = RemoteSupport.connectionInfo.target
    // The handshake has three outcomes. On ConnectFailure or null the transport is closed before
    // throwing, so no open transport outlives a failed handshake.
    when (val result = ConnectionCoordinator.connectClient(clientId, target, newConnection)) {
      is ConnectFailure -> {
        newConnection.transport.close()
        throw ConnectionException(
          connectionRegistry.name + decryptString(-1265349780 - -1282, 1265349780 + 8023, key.toInt()))
      }

      is Token -> {
        LOG.info(connectionRegistry.clientName +
                 decryptString(-1265349780 - -1281, 1265349780 + 3484, key.toInt()) + clientId.value)
        LOG.log(decryptString(-1265349780 - -1271, -1265349780 - 12431, key.toInt()) + newConnection.name)
        connectionRegistry.attach(newConnection)

        LOG.log(decryptString(-1265349780 - -1270, -1265349780 - 7760, key.toInt()))
        // Suspends until the registry reports a state other than CONNECTED, so connect returns
        // only after the attached connection drops. The registry is closed afterwards.
        connectionRegistry.source.nextValue { it != ConnectionStates.CONNECTED }
        connectionRegistry.close()
      }

      null -> {
        newConnection.transport.close()
        throw ConnectionException(
          connectionRegistry.name + decryptString(-1265349780 - -1280, -1265349780 - 6787, key.toInt()))
      }
    }
  }

  /**
   * A StateFlow never completes, so collect never returns, hence Nothing. Because connect suspends
   * until disconnect, values emitted meanwhile are conflated, and only the latest one drives the
   * next connect.
   */
  private suspend fun monitorConnectionInfo(connectionSettingsFlow: StateFlow<ConnectionSettings>): Nothing =
          coroutineScope {
            connectionSettingsFlow.collect { connectionSettings ->
              connect(connectionLifetimes.next(), connectionSettings)
            }
          }

  private suspend fun monitorPings(connectionSettingsFlow: StateFlow<ConnectionSettings?>, pingTracker: ProtocolPingTracker) =
          coroutineScope {
            // Marks the time before waiting for the first non-null settings, so the elapsed
            // duration covers the whole period without settings.
            val reconnectionStart = TimeSource.Monotonic.markNow()
            connectionSettingsFlow.first { it != null }
            reportReconnection(reconnectionStart.elapsedNow())
          }

  /**
   * Logs ping infos of a successful reconnection
   */
  @Suppress("UnstableApiUsage")
  internal fun reportReconnection(reconnectionDuration: Duration) {
    val pingTracker = context.pingTracker
    // The session name is passed both as the first argument and as sessionId. Ping values are
    // truncated to Int, and the duration is sent in whole milliseconds, so 1.9 s is sent as 1900.
    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(context.settings.sessionName, isSuccessful = true, sessionId = sessionName,
                                                                                         pingStatusPre = pingTracker.pingDirect.value.toInt(),
                                                                                         pingStatusPos = pingTracker.pingUiThread.value.toInt(),
                                                                                         timeSpent = reconnectionDuration.inWholeMilliseconds)
  }

}
