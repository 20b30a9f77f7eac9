/*
 * Bridges each connection of one forwarded port to a fresh TCP socket on the local loopback
 * address at that port number. For every connection that appears in rdPort.connections, a daemon
 * thread runs monitorConnection. That method writes incoming toDestinationSocket chunks to the
 * socket and, in a blocking read loop, fires each chunk it reads on toServerSocket. Shutdown
 * signals from the accepted side half-close the socket. When the loop ends or the connect fails,
 * both destinationSocket shutdown signals fire. Byte totals go to two telemetry counters, and
 * every log text comes from decryptString, which decodes entries of a companion table on first use
 * and caches them.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.scheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler

import io.opentelemetry.api.metrics.LongCounter
import io.opentelemetry.api.metrics.Meter

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException

import kotlin.concurrent.thread

/**
 * Everything this class starts is bound to the given lifetime: the state advise, the per-port
 * scheduler, the connection view, and through it each connection's socket handlers.
 */
internal class SocketWrapperForPort(private val lifetime: Lifetime, private val rdPort: RdForwardedPort) {
  private val meter: Meter = TelemetryManager.getMeter(RDCT)
  /**
   * Counts bytes read from the local socket and forwarded on toServerSocket; its name and unit
   * both come from decryptString.
   */
  private val sentBytesCounter: LongCounter = meter.counterBuilder(decryptString(-379709790 - 16657, -379709790 - 9242, 24765161162132L.toInt()))
    .setUnit(decryptString(-379709790 - 16658, -379709790 - 10631, 24765161162132L.toInt()))
    .build()
  /**
   * Counts bytes received on toDestinationSocket, added before each write to the local socket.
   */
  private val receivedBytesCounter: LongCounter = meter.counterBuilder(decryptString(-379709790 - 16651, 379709790 + 29755, 24765161162132L.toInt()))
    .setUnit(decryptString(-379709790 - 16652, 379709790 + 14729, 24765161162132L.toInt()))
    .build()
  init {
    val key = 24765161162132L.toInt()
    logger.info(decryptString(-379709790 - 16653, -379709790 - 12021, key) + rdPort.portNumber)

    // Runs on every port state change for as long as the lifetime lives; it only logs the new
    // state.
    rdPort.rdPortState.advise(lifetime) {
      val key = 83232160415322L.toInt()
      logger.debug {
        decryptString(10878810 - 37083, -10878810 + 58028, key) + rdPort.rdPortState.valueOrNull?.readable()
      }
    }

    // One single-thread scheduler per port, shared by all of its connections because
    // monitorConnection assigns it to each one; the port number is part of its name.
    val scheduler = SingleThreadScheduler(lifetime, decryptString(-379709790 - 16654, 379709790 + 33540, key) + rdPort.portNumber + "")

    // The callback runs once for each connection added to the set; its lt ends when that
    // connection leaves the set or the outer lifetime ends.
    rdPort.connections.view(lifetime) { lt, _, connection ->
      val key = 73755169192624L.toInt()
      logger.debug { decryptString(-1990822230 + 62438, 1990822230 - 57904, key) + connection.connectionId + decryptString(-1990822230 + 62453, 1990822230 - 48556, key) + connection.clientInitiatedPortNumber }
      // A separate daemon thread per connection is needed because monitorConnection blocks in
      // socket reads until the connection ends; being a daemon, it does not keep the JVM alive.
      thread(isDaemon = true, name = decryptString(-1990822230 + 62452, 1990822230 - 64687, key) + rdPort.portNumber + decryptString(-1990822230 + 62455, 1990822230 - 47288, key) + connection.connectionId) {
        val key = 112688916355182L.toInt()
        logger.info(decryptString(-1859359020 - 42634, -1859359020 - 59380, key) + connection.connectionId)
        monitorConnection(lt, rdPort, connection, scheduler)
      }
      lt.onTermination {
        val key = 113519319482128L.toInt()
        logger.debug { decryptString(961136310 + 10365, -961136310 + 3234, key) + connection.connectionId }
      }
    }
  }

  /**
   * Blocks the calling thread for the whole life of the connection. The setup order matters:
   * connect, register close on termination, set the timeout, attach the three handlers, then fire
   * ready and start reading.
   */
  private fun monitorConnection(lifetime: Lifetime, port: RdForwardedPort, rdConnection: RdConnection, scheduler: IScheduler) {
    val key = 31790613419755L.toInt()
    val portNumber = port.portNumber
    // Assigned before any advise or fire below, so the connection uses the per-port scheduler from
    // its first signal on.
    rdConnection.scheduler = scheduler
    val connectionId = rdConnection.connectionId
    val s = try {
      // The destination is always the loopback interface at the forwarded port's own number, not
      // the client-initiated port number.
      Socket(InetAddress.getLoopbackAddress(), portNumber)
    }
    catch (e: IOException) {
      // On a failed connect, both destination shutdown signals fire so the other side can close
      // both directions, and ready is never fired.
      logger.warn(decryptString(734516280 - 3412, 734516280 - 18496, key) + portNumber + decryptString(734516280 - 3411, -734516280 + 20364, key) + connectionId, e)
      rdConnection.destinationSocketInputShutdown.fire(Unit)
      rdConnection.destinationSocketOutputShutdown.fire(Unit)
      return
    }
    // Closing the socket when the lifetime ends is what wakes the blocking read below: it then
    // throws, and the loop exits.
    lifetime.onTermination { s.close() }

    logger.debug { decryptString(734516280 - 3410, -734516280 + 6405, key) + portNumber + decryptString(734516280 - 3409, 734516280 - 14225, key) + connectionId }
    // A value of zero or less leaves the socket's read timeout unset, so reads wait without limit.
    // A positive value makes an idle read throw SocketTimeoutException, which ends the loop.
    val socketSoTimeoutMs = Registry.intValue(decryptString(734516280 - 3416, -734516280 - 8421, key))
    if (socketSoTimeoutMs > 0)
      s.soTimeout = socketSoTimeoutMs

    // When the accepted side's input shuts down, our output is half-closed. If our input was
    // already shut by the other handler, both directions are done and the socket is closed.
    rdConnection.acceptedConnectionSocketInputShutdown.advise(lifetime) {
      val key = 57833954600027L.toInt()
      try{
        logger.debug { decryptString(2074969170 + 61477, -2074969170 - 54899, key) + portNumber + decryptString(2074969170 + 61470, 2074969170 + 60149, key) + connectionId }
        s.shutdownOutput()

        if (s.isInputShutdown) {
          logger.debug { decryptString(2074969170 + 61471, 2074969170 + 53484, key) + portNumber + decryptString(2074969170 + 61472, 2074969170 + 63144, key) + connectionId }
          s.close()
        }
      }
      catch (ex: Throwable) {
        logger.warn(decryptString(2074969170 + 61473, -2074969170 - 36755, key) + portNumber + decryptString(2074969170 + 61472, 2074969170 + 63144, key) + connectionId, ex)
      }
    }

    // Mirror of the handler above: input is half-closed, and the socket is closed once output was
    // shut as well.
    rdConnection.acceptedConnectionSocketOutputShutdown.advise(lifetime) {
      val key = 58347208819235L.toInt()
      try {
        logger.debug { decryptString(-78117720 + 19820, -78117720 - 733, key) + portNumber + decryptString(-78117720 + 19810, -78117720 + 22490, key) + connectionId }
        s.shutdownInput()

        if (s.isOutputShutdown) {
          logger.debug { decryptString(-78117720 + 19821, -78117720 - 830, key) + portNumber + decryptString(-78117720 + 19810, -78117720 + 22490, key) + connectionId }
          s.close()
        }
      }
      catch (ex: Throwable) {
        logger.warn(decryptString(-78117720 + 19822, 78117720 - 17393, key) + portNumber + decryptString(-78117720 + 19810, -78117720 + 22490, key) + connectionId, ex)
      }
    }

    // Each chunk is written in full on the scheduler that delivers the signal. A failed write
    // reports output shutdown but does not close the socket itself.
    rdConnection.toDestinationSocket.advise(lifetime) { data ->
      val key = 62947992311163L.toInt()
      try {
        // Counted before writing, so bytes of a failed write are still included.
        receivedBytesCounter.add(data.bytes.size.toLong())
        logger.trace { decryptString(-951699270 + 52366, 951568200 + 56073, key) + data.counter + decryptString(-951699270 + 52367, 951568200 + 55634, key) + connectionId }
        s.getOutputStream().write(data.bytes)
      }
      catch (e: IOException) {
        logger.debug(decryptString(-951699270 + 52368, -951699270 + 55740, key) + portNumber + decryptString(-951699270 + 52376, -951699270 + 54048, key) + connectionId, e)
        rdConnection.destinationSocketOutputShutdown.fire(Unit)
      }
    }

    logger.debug {
      decryptString(734516280 - 3415, 734516280 + 11059, key) + rdConnection.clientInitiatedPortNumber +
      decryptString(734516280 - 3414, 734516280 - 6111, key) + port.rdPortState.valueOrNull?.socketAddress?.port +
      decryptString(734516280 - 3413, -734516280 + 4202, key) + portNumber +
      decryptString(734516280 - 3388, -734516280 - 4170, key) + connectionId
    }

    rdConnection.ready.fire(Unit) // report that we started reading data from the socket

    // counter of the chunks sent to the server socket
    var ctr = 0
    // One 4 MiB buffer, reused by every read of this connection; each chunk is sent as a copy, so
    // the next read can overwrite it.
    val buf = ByteArray(4 * 1024 * 1024/* 4 megabyte buffer */)
    // The lifetime is only checked between reads. A termination during a blocking read is seen
    // through the socket close that was registered earlier.
    while (lifetime.isAlive) {
      try {
        logger.trace { decryptString(734516280 - 3387, 734516280 - 9335, key) + connectionId }
        // Returns -1 once the peer has shut its output. With a non-empty buffer, read blocks until
        // at least one byte arrives, so 0 is treated as an error.
        val r = s.getInputStream().read(buf)
        when (r) {
          -1 -> {
            logger.debug { decryptString(734516280 - 3386, 734516280 + 8372, key) + connectionId }
            break
          }
          0 -> {
            logger.error(decryptString(734516280 - 3385, -734516280 + 7165, key) + connectionId)
            break
          }
          else -> sentBytesCounter.add(r.toLong())
        }
        logger.trace {
          decryptString(734516280 - 3392, -734516280 - 4737, key) + ctr +
          decryptString(734516280 - 3391, -734516280 + 2589, key) + r +
          decryptString(734516280 - 3390, -734516280 + 20733, key) + connectionId
        }
        // Copies only the first r bytes, tagged with the chunk counter; for example, the third
        // chunk of 1500 bytes is sent as counter 2 with a 1500-byte array.
        rdConnection.toServerSocket.fire(DebugTrafficInfo(ctr, buf.take(r).toByteArray()))
        ++ctr
      }
      catch (e: SocketTimeoutException) {
        logger.debug { decryptString(734516280 - 3389, -734516280 - 6932, key) + s.soTimeout + decryptString(734516280 - 3396, 734516280 - 4281, key) + connectionId }
        break
      }
      catch (e: SocketException) {
        logger.warn(decryptString(734516280 - 3394, -734516280 - 9171, key) + e.javaClass +
                    decryptString(734516280 - 3393, 734516280 + 10303, key) + (e.message ?: decryptString(734516280 - 3395, 734516280 - 10119, key)) +
                    decryptString(734516280 - 3400, 734516280 - 12872, key) + connectionId)
        break
      }
      catch (e: IOException) {
        logger.warn(decryptString(734516280 - 3399, 734516280 - 14092, key) + connectionId, e)
        break
      }
      catch (e: Throwable) {
        logger.warn(decryptString(734516280 - 3398, 734516280 - 13506, key) + connectionId, e)
        break
      }
    }

    logger.debug { decryptString(734516280 - 3397, 734516280 - 21028, key) + connectionId + decryptString(734516280 - 3436, -734516280 + 15641, key) + lifetime.isAlive }
    // Reached for every way out of the loop, including when the lifetime is already dead; both
    // directions are always reported as finished.
    rdConnection.destinationSocketInputShutdown.fire(Unit)
    rdConnection.destinationSocketOutputShutdown.fire(Unit)
  }

  companion object {
    // Message texts are stored packed and encrypted; they are unpacked once when the class is loaded.
    private val encryptedStrings: Array<String?> = run {
      // Must hold at least as many entries as the two unpack calls produce; it has the same size
      // as decryptedStrings, which decryptString indexes.
      val strings = arrayOfNulls<String>(56)
      var count = 0
      // a blob is a run of chunks: the first one has the given length, every following one is preceded by a char holding its length
      fun unpack(blob: String, firstChunkLength: Int, blobKey: Int) {
        var position = 0
        var chunkLength = firstChunkLength
        while (true) {
          // Each chunk becomes one table entry, in order, with count running across both blobs.
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            // The mask cycles with period 7 over each chunk's character positions and restarts at
            // 0 for every chunk; for example, index 9 uses mask 80.
            val mask = when (index % 7) {
              0 -> 127
              1 -> 105
              2 -> 80
              3 -> 89
              4 -> 113
              5 -> 77
              else -> 99
            }
            chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          position += chunkLength
          // The blob must end exactly at a chunk boundary; otherwise the next character gives the
          // length of the following chunk.
          if (position >= blob.length) return
          chunkLength = blob[position].code
          position++
        }
      }
      unpack("", 8, 85)
      unpack("", 50, 28)
      strings
    }
    /**
     * Filled lazily, slot by slot, by decryptString; it stays null for entries that have never
     * been requested.
     */
    private val decryptedStrings = arrayOfNulls<String>(56)

    /**
     * One logger shared by every instance of the class.
     */
    private val logger = logger<Companion>()

    // Decodes a message text on first use and caches it.
    private fun decryptString(slot: Int, stringKey: Int, methodKey: Int): String {
      // Each call site's slot and methodKey pair must map into 0..55 here, or the lookups below
      // fail.
      val index = (slot xor methodKey xor 0xffff9007.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift is picked by the low byte of the entry's first character, read before the
        // loop. That first character is then decoded as well, at position 0.
        val shift = when (chars[0].code and 0xff) {
          0 -> 101; 1 -> 164; 2 -> 180; 3 -> 225; 4 -> 170; 5 -> 165; 6 -> 254; 7 -> 246
          8 -> 85; 9 -> 76; 10 -> 124; 11 -> 117; 12 -> 4; 13 -> 113; 14 -> 98; 15 -> 37
          16 -> 211; 17 -> 152; 18 -> 11; 19 -> 226; 20 -> 47; 21 -> 153; 22 -> 30; 23 -> 140
          24 -> 161; 25 -> 86; 26 -> 199; 27 -> 186; 28 -> 127; 29 -> 135; 30 -> 108; 31 -> 155
          32 -> 71; 33 -> 130; 34 -> 109; 35 -> 194; 36 -> 126; 37 -> 132; 38 -> 116; 39 -> 253
          40 -> 54; 41 -> 93; 42 -> 112; 43 -> 22; 44 -> 10; 45 -> 224; 46 -> 24; 47 -> 234
          48 -> 188; 49 -> 106; 50 -> 1; 51 -> 74; 52 -> 129; 53 -> 77; 54 -> 212; 55 -> 119
          56 -> 235; 57 -> 173; 58 -> 8; 59 -> 118; 60 -> 115; 61 -> 137; 62 -> 193; 63 -> 175
          64 -> 217; 65 -> 243; 66 -> 255; 67 -> 200; 68 -> 105; 69 -> 0; 70 -> 251; 71 -> 184
          72 -> 238; 73 -> 49; 74 -> 34; 75 -> 6; 76 -> 70; 77 -> 236; 78 -> 51; 79 -> 160
          80 -> 92; 81 -> 133; 82 -> 19; 83 -> 141; 84 -> 121; 85 -> 240; 86 -> 17; 87 -> 63
          88 -> 45; 89 -> 230; 90 -> 146; 91 -> 59; 92 -> 5; 93 -> 18; 94 -> 143; 95 -> 176
          96 -> 64; 97 -> 100; 98 -> 66; 99 -> 72; 100 -> 209; 101 -> 232; 102 -> 198; 103 -> 182
          104 -> 172; 105 -> 136; 106 -> 227; 107 -> 201; 108 -> 178; 109 -> 84; 110 -> 239; 111 -> 162
          112 -> 177; 113 -> 83; 114 -> 36; 115 -> 159; 116 -> 122; 117 -> 204; 118 -> 206; 119 -> 96
          120 -> 69; 121 -> 31; 122 -> 26; 123 -> 237; 124 -> 139; 125 -> 56; 126 -> 245; 127 -> 80
          128 -> 111; 129 -> 125; 130 -> 147; 131 -> 151; 132 -> 202; 133 -> 81; 134 -> 55; 135 -> 28
          136 -> 104; 137 -> 214; 138 -> 196; 139 -> 233; 140 -> 142; 141 -> 48; 142 -> 156; 143 -> 87
          144 -> 94; 145 -> 61; 146 -> 242; 147 -> 247; 148 -> 41; 149 -> 215; 150 -> 163; 151 -> 13
          152 -> 195; 153 -> 40; 154 -> 185; 155 -> 65; 156 -> 29; 157 -> 208; 158 -> 222; 159 -> 218
          160 -> 35; 161 -> 50; 162 -> 107; 163 -> 44; 164 -> 114; 165 -> 33; 166 -> 179; 167 -> 57
          168 -> 91; 169 -> 62; 170 -> 192; 171 -> 78; 172 -> 249; 173 -> 42; 174 -> 27; 175 -> 67
          176 -> 252; 177 -> 95; 178 -> 46; 179 -> 134; 180 -> 148; 181 -> 190; 182 -> 167; 183 -> 32
          184 -> 154; 185 -> 223; 186 -> 15; 187 -> 23; 188 -> 191; 189 -> 2; 190 -> 183; 191 -> 79
          192 -> 14; 193 -> 25; 194 -> 103; 195 -> 88; 196 -> 58; 197 -> 39; 198 -> 110; 199 -> 213
          200 -> 229; 201 -> 3; 202 -> 89; 203 -> 216; 204 -> 144; 205 -> 12; 206 -> 205; 207 -> 221
          208 -> 241; 209 -> 174; 210 -> 68; 211 -> 197; 212 -> 145; 213 -> 9; 214 -> 38; 215 -> 53
          216 -> 203; 217 -> 150; 218 -> 21; 219 -> 43; 220 -> 60; 221 -> 138; 222 -> 7; 223 -> 99
          224 -> 120; 225 -> 171; 226 -> 250; 227 -> 149; 228 -> 97; 229 -> 20; 230 -> 231; 231 -> 187
          232 -> 210; 233 -> 248; 234 -> 82; 235 -> 157; 236 -> 189; 237 -> 228; 238 -> 219; 239 -> 73
          240 -> 158; 241 -> 16; 242 -> 75; 243 -> 131; 244 -> 220; 245 -> 207; 246 -> 166; 247 -> 90
          248 -> 52; 249 -> 168; 250 -> 123; 251 -> 102; 252 -> 169; 253 -> 244; 254 -> 128
          else -> 181
        }
        val mixedKey = stringKey xor methodKey
        // Both keys are brought back into 0..255 after subtracting the shift; for example, a low
        // byte of 10 with a shift of 20 gives -10, which becomes 246.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character, so each step depends on all
        // earlier characters of the same parity; for example, a key of 1 rotates to 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached as an interned string, so later calls for this slot skip decoding and return the
        // same instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
