/*
 * Carries a numbered stream of outgoing data frames over a replaceable transport and keeps each
 * data frame until the peer confirms it, so the stream can resume on a new transport. sendBytes
 * numbers a frame and passes it through an unbounded channel. A coroutine drains that channel
 * under sendLock, appends each frame to the pending queue and sends it directly only while a
 * transport is active and no resend is outstanding. setTransport marks the new transport as
 * needing a resume; resendPendingFrames then exchanges resume frames, drops confirmed frames,
 * resends the rest and lifts the hold. Incoming data frames go through handleDataFrame, which
 * releases confirmed pending frames and advances receivedCounter.
 */
package com.jetbrains.rd.platform.codeWithMe.property

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.jetbrains.rd.platform.codeWithMe.config.settings.timeouts.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.AckFrame
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.CloseFrame
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.DataFrame
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.Frame
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.ResumeAckFrame
import com.jetbrains.rd.platform.codeWithMe.property.buffered.frames.ResumeFrame
import com.jetbrains.rd.platform.codeWithMe.socket.DelaySink
import com.jetbrains.rd.platform.codeWithMe.socket.Endpoint
import com.jetbrains.rd.platform.codeWithMe.creators.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.creators.TransportLog
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration

@Suppress("OPT_IN_USAGE")
class TransportConnection(lifetime: Lifetime, id: String, rdInitiator: Boolean) : Endpoint {
  /**
   * The name is a decoded table entry followed by the id, and it prefixes every log line.
   */
  override val name: String = decodeString(-1238420882, 1238426190, 56486171460407L.toInt()) + id + ""
  private val description = if (rdInitiator) "" else ""

  /**
   * Because the channel is unlimited, trySend in offerToChannel fails only after the channel has
   * been closed by onJobCancelled.
   */
  private val channel = Channel<DataFrame>(Channel.UNLIMITED)
  /**
   * Frames stay here in queue order until the peer confirms them; confirmFrames inspects only the
   * head, so it relies on this order.
   */
  private val pendingFrames = LinkedBlockingQueue<DataFrame>()
  /**
   * Total size of the frames in pendingFrames, kept in step by addToPending and dequeueFrame.
   */
  private val pendingBytes = AtomicLong(0L)
  /**
   * getAndIncrement gives each frame its own number even when several threads call sendBytes.
   */
  private val nextId = AtomicInteger(1)
  private val receivedCounter = AtomicInteger(0)

  /**
   * A non-null value means a transport was set but its pending frames have not been resent yet;
   * the drain loop holds back direct sends while it is set.
   */
  private val lastTransport = AtomicReference<TransportInfo?>(null)
  private val activeTransport = AtomicReference<TransportInfo?>(null)

  private val sendLock = Mutex()

  init {
    // The drain coroutine runs on the IO dispatcher for the lifetime; the configured connection
    // timeout and onJobCancelled go to the helper, and closing the channel is what ends the for
    // loop below.
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decodeString(-1238420881, 1238410504, 56486171460407L.toInt()),
      ConnectionTimeoutSettings.getInstance().value as Duration,
      { job -> onJobCancelled(job) },
      Dispatchers.IO
    ) {
      // Queued frames stay pending until confirmed; they are sent directly only while no resend is running
      for (frame in channel) {
        // The frame is queued before any send attempt, so a send that fails with an I/O error and
        // is only logged still leaves it for a later resend.
        sendLock.withLock {
          addToPending(frame)
          // Right after setTransport, lastTransport equals the active transport, so new frames are
          // only queued until resendPendingFrames clears lastTransport.
          if (activeTransport.get() != null && lastTransport.get() == null) {
            sendWithRetry(frame)
          }
        }
      }
    }
  }

  fun getPendingBytes(): Long = pendingBytes.get()

  /**
   * Throws IllegalStateException when no transport is set, for example before setTransport or
   * after disconnect.
   */
  private fun requireTransport(): TransportInfo {
    return checkNotNull(activeTransport.get()) { name + decodeString(-542390652, 542403396, 48047256745947L.toInt()) }
  }

  private fun requireConnection(): DelaySink {
    return requireTransport().connection
  }

  /**
   * Setting both references starts the hold on direct sends that resendPendingFrames later lifts.
   */
  fun setTransport(transportInfo: TransportInfo) {
    lastTransport.set(transportInfo)
    activeTransport.set(transportInfo)
  }

  /**
   * The current receivedCounter rides along as the confirmation for the peer. For example, after
   * frame 5 has been received and two frames sent, the next frame is DataFrame(3, 5, bytes).
   */
  fun sendBytes(bytes: ByteArray) {
    val lastReceived = receivedCounter.get()
    val frame = DataFrame(nextId.getAndIncrement(), lastReceived, bytes)
    sendFrame(frame)
  }

  /**
   * Ack and close frames go out at once on the caller's thread, but only if connected. Data frames
   * go through the channel. Any other frame type is logged as an error and not sent.
   */
  fun sendFrame(frame: Frame) {
    val key = 127267218325775L.toInt()
    when (frame) {
      is AckFrame -> sendFrameIfConnected(frame)
      is DataFrame -> submitFrame(frame)
      is CloseFrame -> sendIfConnected(frame)
      else -> TransportLog.logger().error(
        decodeString(-1252560804, -1252571597, key) + AckFrame::class.simpleName +
        decodeString(-1252560803, 1252563102, key) + DataFrame::class.simpleName +
        decodeString(-1252560802, -1252565304, key) + frame +
        decodeString(-1252560801, 1252588212, key)
      )
    }
  }

  /**
   * Returns quietly when the connection is down, but throws if no transport is set at all.
   */
  private fun sendIfConnected(frame: CloseFrame) {
    if (!requireConnection().isConnected()) return
    sendWithRetry(frame)
  }

  private fun sendFrameIfConnected(frame: AckFrame) {
    val key = 110092535558815L.toInt()
    if (requireTransport().connection.isConnected()) {
      if (TransportLog.logger().isTraceEnabled) {
        TransportLog.logger().trace(name + decodeString(-361167928, 361141861, key) + description + decodeString(-361167927, 361159239, key) + frame)
      }
      sendWithRetry(frame)
    }
  }

  /**
   * Data frames are never sent on the caller's thread; the drain coroutine queues them and decides
   * whether to send.
   */
  private fun submitFrame(frame: DataFrame) {
    offerToChannel(frame)
  }

  /**
   * Reads one frame from the active transport. Failures other than cancellation are logged as
   * warnings, and every failure is rethrown to the caller.
   */
  suspend fun receiveFrame(): AckFrame {
    val key = 53468886941778L.toInt()
    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(name + decodeString(839069959, 839075939, key) + activeTransport.get()?.name)
    }

    val frame = try {
      requireTransport().connection.receive()
    } catch (e: Throwable) {
      if (e !is CancellationException) {
        TransportLog.logger().warn(e)
      }
      if (TransportLog.logger().isTraceEnabled) {
        TransportLog.logger().trace(name + decodeString(839069977, -839083902, key))
      }
      throw e
    }

    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(name + decodeString(839069958, -839061721, key))
    }
    return frame
  }

  /**
   * The confirmation is applied before the number check, so even a frame that is rejected as old
   * still releases pending frames. Returns whether the frame's payload is new.
   */
  fun handleDataFrame(frame: DataFrame): Boolean {
    val key = 140036220694613L.toInt()
    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(name + decodeString(-1187987171, 1187989486, key) + description + decodeString(-1187987174, -1188001624, key) + frame)
    }
    handleConfirmation(frame)
    val accepted = acceptFrameNumber(frame)
    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(name + decodeString(-1187987173, -1187992571, key) + accepted)
    }
    return accepted
  }

  private fun offerToChannel(frame: DataFrame) {
    val result = channel.trySend(frame)
    checkChannelResult(result)
  }

  /**
   * A failed result that carries a cause rethrows it; a failed result without a cause returns
   * without effect.
   */
  private fun checkChannelResult(result : ChannelResult<Unit>) {
    if (result.isSuccess) return

    result.exceptionOrNull()?.let { throw it }
  }

  /**
   * Makes one send attempt. ClosedChannelException and IOException are logged and swallowed, while
   * any other throwable is logged as an error and rethrown.
   */
  private fun sendWithRetry(frame: Frame) {
    val key = 29448166845890L.toInt()
    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(name + decodeString(1871076494, -1871079018, key) + description + decodeString(1871076481, -1871062571, key) + frame)
    }
    try {
      requireConnection().send(frame)
    } catch (e: Throwable) {
      when (e) {
        // I/O failures are only logged; the frame stays pending for a later resend
        is ClosedChannelException, is IOException -> {
          TransportLog.logger().warn(name + decodeString(1871076480, -1871085328, key) + e.message, e)
          TransportLog.logger().warn(name + decodeString(1871076483, -1871080226, key))
          return
        }
        else -> {
          TransportLog.logger().error(name + decodeString(1871076482, -1871066950, key) + e.message)
        }
      }
      throw e
    }
  }

  /**
   * The peer's confirmedNumber releases every pending frame up to and including that number.
   */
  private fun handleConfirmation(frame: DataFrame) {
    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(decodeString(-140212651, -140204991, 71665684117266L.toInt()) + frame)
    }
    confirmFrames(frame.confirmedNumber)
  }

  /**
   * With receivedCounter at 4, frame 5 is accepted silently. Frame 7 logs a gap warning but is
   * still accepted, and the counter jumps to 7. Frame 3 is rejected.
   */
  private fun acceptFrameNumber(frame: DataFrame): Boolean {
    val key = 82934955948435L.toInt()
    if (receivedCounter.get() + 1 != frame.number) {
      TransportLog.logger().warn(name + decodeString(-862533419, -862548115, key) + description +
                                 decodeString(-862533418, -862543312, key) + (receivedCounter.get() + 1) +
                                 decodeString(-862533417, -862532034, key) + frame.number + "")
    }

    // Only frames newer than the last received one are accepted
    if (receivedCounter.get() < frame.number) {
      if (TransportLog.logger().isTraceEnabled) {
        TransportLog.logger().trace(name + decodeString(-862533400, -862525454, key) + receivedCounter.get() +
                                    decodeString(-862533399, 862523168, key) + frame.number + "")
      }
      receivedCounter.set(frame.number)
      return true
    }

    TransportLog.logger().warn(name + decodeString(-862533398, -862535721, key) + receivedCounter.get() +
                               decodeString(-862533397, -862550992, key) + frame.number +
                               decodeString(-862533396, -862546959, key))
    return false
  }

  /**
   * Sends a ResumeFrame with receivedCounter and expects a ResumeAckFrame in reply; any other
   * reply throws IllegalStateException. The reply's number releases confirmed frames, and what
   * remains is resent under sendLock so the drain loop cannot interleave new frames.
   */
  suspend fun resendPendingFrames(originalTransport: TransportInfo) {
    val key = 17661308651628L.toInt()
    TransportLog.logger().info(name + decodeString(403126546, -403123278, key) + pendingFrames.size)
    sendFrame(ResumeFrame.create(receivedCounter.get()))

    val reply = receiveFrame()
    check(reply is ResumeAckFrame) { decodeString(403126545, -403115465, key) + reply + "" }
    TransportLog.logger().debug { name + decodeString(403126544, 403116382, key) + reply.confirmedNumber }
    confirmFrames(reply.confirmedNumber)

    sendLock.withLock {
      // Frames are resent in queue order. getOrLogException logs a failure on one frame and the
      // loop goes on to the next.
      pendingFrames.forEachIndexed { index, frame ->
        TransportLog.logger().debug {
          name + decodeString(403126559, -403115276, key) + (index + 1) + decodeString(403126558, 403136084, key) +
          description + decodeString(403126557, 403114468, key) + frame
        }
        // Stop once the transport was replaced or the coroutine is no longer active
        if (activeTransport.get() != originalTransport || !coroutineContext.isActive) return
        runCatching { sendWithRetry(frame) }.getOrLogException(TransportLog.logger())
      }
      // The hold is cleared only if lastTransport is still originalTransport, so a newer
      // setTransport keeps its own hold. The early return above leaves the function, because
      // forEachIndexed and withLock are inline, so this line is skipped on that path.
      lastTransport.compareAndExchange(originalTransport, null)
    }
  }

  /**
   * After close, the drain loop ends once it has handled the frames already buffered, and later
   * trySend calls fail.
   */
  private fun onJobCancelled(job: Job) {
    channel.close()
  }

  /**
   * With pending frames 3, 4 and 5 and a confirmation of 4, frame 3 is dropped as older, 4 is
   * dropped as equal, and the loop stops with 5 still pending. A confirmation of 2 drops nothing,
   * and an empty queue returns at once.
   */
  private fun confirmFrames(remoteFrameConfirmedNumber: Int) {
    val key = 57611696773773L.toInt()
    while (pendingFrames.isNotEmpty()) {
      val frame = peekFrame()
      when {
        frame.number == remoteFrameConfirmedNumber -> {
          dequeueFrame()
          return
        }

        frame.number < remoteFrameConfirmedNumber -> {
          if (TransportLog.logger().isTraceEnabled) {
            TransportLog.logger().trace(name + decodeString(-994513973, -994530189, key) + description +
                                        decodeString(-994513926, 994526246, key) + remoteFrameConfirmedNumber +
                                        decodeString(-994513925, -994539659, key) + frame.number +
                                        decodeString(-994513975, -994513632, key) + remoteFrameConfirmedNumber + "")
          }
          dequeueFrame()
        }

        frame.number > remoteFrameConfirmedNumber -> {
          if (TransportLog.logger().isTraceEnabled) {
            TransportLog.logger().trace(name + decodeString(-994513973, -994530189, key) + description +
                                        decodeString(-994513928, -994539448, key) + remoteFrameConfirmedNumber +
                                        decodeString(-994513927, 994540334, key) + frame.number +
                                        decodeString(-994513975, -994513632, key) + remoteFrameConfirmedNumber + "")
          }
          return
        }
      }
    }
  }

  private fun addToPending(frame: DataFrame) {
    if (TransportLog.logger().isTraceEnabled) {
      TransportLog.logger().trace(name + decodeString(1032087575, -1032079813, 31964178684284L.toInt()) + frame)
    }
    pendingFrames.offer(frame)
    pendingBytes.addAndGet(frame.size.toLong())
  }

  /**
   * Called only from confirmFrames after a non-empty check, so poll returns a frame here.
   */
  private fun dequeueFrame(): DataFrame {
    val frame = pendingFrames.poll()
    pendingBytes.addAndGet(-frame.size.toLong())
    return frame
  }

  private fun peekFrame(): DataFrame {
    return pendingFrames.peek()
  }

  private fun clearTransports() {
    activeTransport.set(null)
    lastTransport.set(null)
  }

  /**
   * After this, requireTransport throws and the drain loop keeps queuing frames without sending
   * them.
   */
  fun disconnect() {
    TransportLog.logger().info(name + decodeString(-1071847963, -1071853912, 11565275059368L.toInt()))
    clearTransports()
  }

  companion object {
    /**
     * strings holds the unmasked table filled by init; internedStrings caches what decodeString
     * makes from each slot.
     */
    private lateinit var strings: Array<String?>
    private lateinit var internedStrings: Array<String?>

    // Lazily decodes and caches one entry of the string table
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot is taken from id, key and a constant, then masked to 16 bits; it must fall inside
      // the 51-entry tables.
      val slot = (id xor key xor 0x715B) and 65535
      if (internedStrings[slot] == null) {
        val cs = strings[slot]!!.toCharArray()
        // The first character's low byte selects an SBOX value that offsets both running keys;
        // without the wrap below, they stay in 0..255.
        val shift = SBOX[cs[0].code and 255]
        val mixed = seed xor key
        var even = (mixed and 255) - shift
        if (even < 0) even += 256
        var odd = ((mixed and 65535) ushr 8) - shift
        if (odd < 0) odd += 256
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character.
        for (index in cs.indices) {
          val c = cs[index]
          if (index % 2 == 0) {
            cs[index] = (c.code xor even).toChar()
            even = (((even ushr 3) or (even shl 5)) xor cs[index].code) and 255
          } else {
            cs[index] = (c.code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor cs[index].code) and 255
          }
        }
        // Each slot is decoded once; later calls return the cached interned string.
        internedStrings[slot] = cs.concatToString().intern()
      }
      return internedStrings[slot]!!
    }

    /**
     * It has 256 entries, so any low byte of a character is a valid index.
     */
    private val SBOX = intArrayOf(
      71, 149, 20, 157, 59, 162, 229, 156, 166, 129, 60, 225, 171, 24, 228, 108,
      65, 159, 127, 227, 163, 92, 2, 100, 255, 123, 62, 216, 184, 33, 61, 243,
      192, 132, 40, 131, 238, 119, 193, 154, 102, 136, 145, 211, 80, 217, 107, 21,
      55, 94, 138, 140, 121, 52, 36, 125, 160, 176, 26, 88, 210, 194, 0, 103,
      187, 10, 72, 76, 54, 96, 79, 75, 6, 179, 252, 147, 150, 170, 29, 83,
      183, 172, 67, 17, 208, 180, 120, 23, 151, 111, 248, 198, 143, 57, 7, 90,
      109, 66, 81, 209, 203, 70, 50, 222, 153, 53, 249, 130, 155, 112, 91, 18,
      234, 51, 152, 214, 68, 158, 8, 168, 141, 22, 77, 63, 190, 165, 174, 42,
      207, 188, 142, 89, 161, 240, 204, 97, 45, 175, 242, 236, 197, 37, 235, 69,
      14, 73, 164, 226, 224, 195, 177, 30, 114, 118, 219, 223, 185, 56, 19, 11,
      64, 93, 148, 146, 38, 173, 245, 82, 178, 106, 25, 139, 246, 200, 16, 85,
      126, 237, 12, 189, 101, 254, 1, 137, 230, 46, 241, 87, 253, 35, 49, 202,
      95, 115, 250, 41, 247, 3, 182, 9, 232, 212, 244, 134, 44, 124, 205, 221,
      251, 28, 4, 233, 133, 117, 199, 191, 99, 186, 201, 239, 86, 31, 213, 169,
      135, 128, 113, 220, 116, 27, 181, 218, 215, 32, 74, 144, 231, 122, 104, 78,
      43, 47, 110, 105, 58, 48, 13, 39, 206, 15, 167, 34, 196, 84, 98, 5
    )

    /**
     * The second unpack starts at the count returned by the first, so both packed strings fill one
     * 51-entry table without overlap.
     */
    init {
      val decoded = arrayOfNulls<String>(51)
      val count = unpackStrings("", 8, 14, decoded, 0)
      unpackStrings("", 9, 13, decoded, count)
      strings = decoded
      internedStrings = arrayOfNulls<String>(51)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each of them
    private fun unpackStrings(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var index = 0
      while (true) {
        out[count++] = unmaskChunk(data.substring(index, index + length), key)
        index += length
        if (index >= data.length) return count
        length = data[index].code
        index++
      }
    }

    /**
     * Each character is XORed with key XOR a mask that repeats every 7 positions, so index 8 uses
     * the same mask as index 1.
     */
    private fun unmaskChunk(chunk: String, key: Int): String {
      val cs = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 114
          1 -> 24
          2 -> 64
          3 -> 23
          4 -> 90
          5 -> 56
          else -> 79
        }
        cs[index] = (cs[index].code xor (key xor mask)).toChar()
        index++
      } while (index < cs.size)
      return String(cs).intern()
    }
  }
}
