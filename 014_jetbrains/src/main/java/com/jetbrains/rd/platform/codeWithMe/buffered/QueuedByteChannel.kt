/*
 * Decouples callers' writes from the socket: write puts the pending bytes on an unbounded queue
 * and returns at once, while a daemon thread started in the constructor drains that queue and
 * sends batches to the wrapped channel with gathering writes. Reads go straight to the wrapped
 * channel. The queue and the failure reference are the state shared between writer threads and the
 * flush thread. An unexpected write error recorded in failure ends the flush loop and is rethrown
 * by later writes. When the lifetime ends, the flush thread is joined and then interrupted on an
 * application executor thread.
 */
package com.jetbrains.rd.platform.codeWithMe.buffered

import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.codeWithMe.socket.Endpoint
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import tlschannel.NeedsWriteException
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * T must be both a ByteChannel and a GatheringByteChannel so that flushBuffers can hand a whole
 * batch to a single write(ByteBuffer[]) call; pollTimeout is an extra pause after each poll of the
 * queue.
 */
class QueuedByteChannel<T>(private val lifetime : Lifetime,
                           private val channelName : String,
                           private val channel: T,
                           private val pollTimeout: Duration) : Endpoint, ByteChannel where T: ByteChannel, T: GatheringByteChannel
{
    // Unbounded, so put in write never waits for free capacity; elements are taken in the order
    // write queued them.
    private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue<ByteBuffer>()
    // Set only by handleError and never cleared here; once non-null the flush loop stops and write
    // throws it.
    private val failure = AtomicReference<Throwable>()
    // A fixed prefix from the string table followed by channelName, used to start every log line
    // of this instance.
    override val name = decode(-2062386450 - 31973, 2062386450 + (-26736).toChar().code, 20235823449364L.toInt()) + channelName

    init {
        // queue, failure and name are declared above this block, so they are initialized before
        // this thread, which captures this, can read them.
        val flushThread = thread(start = true,
                                                  isDaemon = true,
                                                  name = decode(-2062386450 - 31968, 2062386450 + (-15490).toChar().code, 20235823449364L.toInt()) + channelName,
                                                  priority = Thread.MAX_PRIORITY) { runFlushLoop(this) }
        // The callback only schedules the shutdown, so the termination of the lifetime does not
        // wait for the joins in stopFlushThread.
        lifetime.onTerminationIfAlive { onLifetimeTerminated(this, flushThread) }
    }

    override fun isOpen(): Boolean = channel.isOpen

    // Only the wrapped channel is closed; the flush thread keeps running, and its next write fails
    // with ClosedChannelException, which handleWriteFailure logs.
    override fun close() {
        val seed = 85067617937815L.toInt()
        LogHolder.getLogger().takeIf { it.isTraceEnabled }
            ?.trace(name + decode(1495639770 + (-21579).toChar().code, -1495639770 - (-14110).toChar().code, seed))
        channel.close()
    }

    override fun read(dst: ByteBuffer): Int {
        return channel.read(dst)
    }

    // The return value counts bytes accepted into the queue, not bytes sent; a later send error
    // shows up only as a thrown failure or a closed channel on a following write.
    override fun write(src: ByteBuffer): Int {
        val seed = 115481672434658L.toInt()

        // Checked before failure, so a closed channel or an ended lifetime yields
        // ClosedChannelException even when a failure is recorded.
        if (!isOpen() || lifetime.isNotAlive) {
            LogHolder.getLogger().takeIf { it.isTraceEnabled }
                ?.trace(name + decode(-1408216080 - 6907, 1408216080 + 5377, seed) + isOpen()
                        + decode(-1408216080 - 6906, 1408216080 + 20841, seed) + lifetime.isAlive)

            throw ClosedChannelException()
        }

        val closed = failure.get()
        if (closed != null) {
            LogHolder.getLogger().takeIf { it.isTraceEnabled }
                ?.trace(name + decode(-1408216080 - 6905, -1408216080 - -3103, seed))
            throw closed
        }

        // An empty src returns 0 and queues nothing; a src with position 10 and limit 50 queues 40
        // bytes and returns 40.
        val available = src.remaining()
        if (available > 0) {
            queue.put(ByteBuffer.wrap(src.copyRemaining()))
        }
        else return 0

        LogHolder.getLogger().takeIf { it.isTraceEnabled }
            ?.trace(name + decode(-1408216080 - 6912, 1408216080 + 15361, seed) + available
                    + decode(-1408216080 - 6911, -1408216080 - 627, seed))

        return available
    }

    // Sends firstElement, if given, followed by everything in the queue at drain time, as one
    // batch; it is called only from runFlushLoop on the flush thread.
    private fun flushBuffers(firstElement : ByteBuffer? = null) {
        val seed = 104511246662328L.toInt()
        val list = mutableListOf<ByteBuffer>()
        if (firstElement != null) {
            list.add(firstElement)
        }
        queue.drainTo(list)

        if (list.isEmpty())
            return

        try {
            // The array holds the same buffer objects as list, so the positions that channel.write
            // advances are what the hasRemaining check sees.
            val toWrite = list.toTypedArray()
            LogHolder.getLogger().takeIf { it.isTraceEnabled }
                ?.trace(name + decode(1807455300 - (-28004).toChar().code, -1807455300 - -15405, seed)
                        + list.sumOf { it.remaining() }
                        + decode(1807455300 - (-28005).toChar().code, -1807455300 - -7794, seed))

            // A gathering write may take only part of the batch, so it repeats until every buffer
            // is empty; buffers that are already empty contribute nothing.
            while (list.any { it.hasRemaining() }) {
                channel.write(toWrite)
            }
        }
        catch (e : ClosedByInterruptException) {
            handleWriteFailure(e, list)
        }
        catch (e: InterruptedException) {
            handleWriteFailure(e, list)
        }
        catch (e: ClosedChannelException) {
            handleWriteFailure(e, list)
        }
        catch (e : NeedsWriteException) {
            handleWriteFailure(e, list)
        }
        catch (e : Throwable) {
            // handleError decides whether this error is recorded in failure before the shared
            // logging and close.
            handleError(e)
            handleWriteFailure(e, list)
        }
    }

    private fun scheduleFlushThread(flushThread: Thread) {
        val seed = 72397987615490L.toInt()
        LogHolder.getLogger().takeIf { it.isTraceEnabled }
            ?.trace(name + decode(2018871210 + 24674, 2018871210 + 13548, seed))
        AppExecutorUtil.getAppExecutorService().execute {
            stopFlushThread(flushThread, this)
        }
    }

    // Bytes left in the batch are dropped, since nothing puts them back on the queue; the channel
    // is closed only if it is still open.
    private fun handleWriteFailure(t: Throwable, buffers: List<ByteBuffer>) {
        val seed = 125894270367497L.toInt()
        LogHolder.getLogger().warn(name + decode(189002940 - 10422, -189002940 - -3140, seed), t)

        if(buffers.any { it.hasRemaining() }) {
            LogHolder.getLogger().warn(name + decode(189002940 - 10423, -189002940 - -16694, seed))
        }

        if (isOpen()) {
            LogHolder.getLogger().info(name + decode(189002940 - 10424, -189002940 - -6387, seed))
            close()
        }
    }

    // A message containing a fixed string from the string table, compared case-insensitively, only
    // logs the open state and leaves the loop running. A null or other message logs the stack
    // trace and stores t, which stops the loop and is rethrown by write.
    private fun handleError(t: Throwable) {
        val seed = 139525506109558L.toInt()
        if (t.message?.contains(decode(-801493050 + (-17482).toChar().code, -801493050 + (-31895).toChar().code, seed), true) == true) {
            LogHolder.getLogger().warn(name + decode(-801493050 + (-17481).toChar().code, 801493050 - 21640, seed) + isOpen())
        }
        else {
            LogHolder.getLogger().warn(name + decode(-801493050 + (-17480).toChar().code, 801493050 - (-25902).toChar().code, seed), t)
            failure.set(t)
        }
    }

    companion object {
        // Per-position masks applied while unpacking the string table
        private val SEGMENT_MASK = intArrayOf(3, 19, 9, 42, 47, 99, 14)

        // Substitution table selecting the start key of a string table entry
        private val KEY_TABLE = intArrayOf(
            133, 37, 120, 66, 159, 76, 104, 228, 251, 219, 254, 218, 85, 206, 62, 175,
            195, 153, 79, 160, 162, 142, 227, 166, 43, 177, 171, 156, 89, 90, 198, 91,
            238, 246, 127, 58, 242, 110, 176, 8, 164, 45, 0, 75, 70, 186, 92, 28,
            241, 67, 69, 25, 49, 65, 108, 44, 189, 78, 167, 59, 98, 5, 93, 52,
            216, 11, 239, 83, 158, 149, 157, 48, 249, 42, 10, 248, 128, 51, 36, 140,
            204, 17, 136, 56, 88, 169, 137, 84, 19, 16, 114, 64, 24, 235, 1, 121,
            179, 243, 233, 202, 230, 29, 253, 99, 154, 54, 247, 125, 119, 200, 101, 87,
            236, 152, 111, 141, 95, 81, 116, 130, 2, 86, 32, 50, 47, 23, 68, 39,
            72, 31, 229, 232, 231, 151, 188, 117, 209, 27, 123, 174, 199, 138, 201, 215,
            9, 35, 163, 184, 124, 165, 22, 34, 222, 100, 60, 250, 96, 194, 53, 20,
            18, 226, 129, 41, 103, 6, 109, 196, 212, 63, 102, 74, 106, 7, 107, 185,
            97, 203, 182, 214, 126, 224, 221, 135, 210, 40, 237, 180, 193, 80, 134, 115,
            205, 71, 139, 132, 73, 192, 208, 244, 148, 172, 12, 122, 178, 173, 217, 211,
            94, 255, 168, 105, 15, 170, 30, 33, 146, 77, 143, 181, 155, 145, 57, 161,
            234, 150, 38, 113, 4, 13, 245, 223, 220, 225, 207, 213, 14, 240, 112, 191,
            131, 252, 144, 46, 147, 190, 21, 3, 55, 183, 118, 82, 26, 197, 187, 61
        )

        /**
         * decoded caches each entry after its first decode call, at the same index as in encoded.
         */
        private val encoded: Array<String?>
        private val decoded: Array<String?>

        /**
         * The first segment's length is preset, and each later segment is preceded by one char
         * holding its length. Each char is XORed with key xor SEGMENT_MASK[i % 7] and interned
         * into the next slot of parts. After the first blob the loop switches to the second, with
         * its own first length and key, and stops when that one ends.
         */
        init {
            val parts = arrayOfNulls<String>(32)
            var count = 0
            var data = ""
            var length = data.length
            var segmentLength = 8
            var key = 49
            var position = -1
            var lastBlob = false
            while (true) {
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor SEGMENT_MASK[i % 7])).toChar()
                }
                parts[count++] = String(chars).intern()
                position += segmentLength
                if (position < length) {
                    segmentLength = data[position].code
                    continue
                }
                if (lastBlob) break
                data = ""
                length = data.length
                segmentLength = 55
                position = -1
                key = 20
                lastBlob = true
            }
            encoded = parts
            decoded = arrayOfNulls(32)
        }

        // Lazily unpacks and caches an entry of the string table
        private fun decode(id: Int, salt: Int, seed: Int): String {
            // The slot comes from id, the caller's seed and a constant, kept to 16 bits, so each
            // id is meaningful only together with its call site's seed.
            val index = (id xor seed xor 0x7b1e) and 0xffff
            if (decoded[index] == null) {
                val chars = encoded[index]!!.toCharArray()
                val shift = KEY_TABLE[chars[0].code and 0xff]
                val mixed = salt xor seed
                // evenKey and oddKey come from the low and the second byte of salt xor seed, each
                // minus shift and wrapped into 0..255; a low byte of 10 with shift 30 gives -20,
                // then 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each char, the key is rotated right by 3 within 8 bits and XORed
                        // with the decoded char, so a key of 1 becomes 32 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decoded[index] = String(chars).intern()
            }
            return decoded[index]!!
        }

        private fun stopFlushThread(thread : Thread, f : QueuedByteChannel<*>) {
            val seed = 82785841623275L.toInt()
            val logger = RdDefaultErrorLoggerHolder.defaultErrorLogger

            try {
                // The first join gives the loop up to 500 ms to stop on its own; the interrupt
                // then breaks poll or sleep, and a thread still alive after the second join only
                // causes a warning.
                thread.join(500)
                thread.interrupt()
                thread.join(500)

                if (thread.isAlive) {
                    LogHolder.getLogger().warn(f.name + decode(346942290 + (-8039).toChar().code, -346942290 - (-18020).toChar().code, seed))
                }
            }
            catch (e : Throwable) {
                // An error thrown while joining, such as an interrupt of the executor thread, goes
                // to the default error logger and is not propagated.
                logger.error(decode(346942290 + (-8040).toChar().code, -346942290 - (-24342).toChar().code, seed)
                        + "${e.javaClass.name} ${e.message}", e)
            }
        }

        private fun onLifetimeTerminated(f : QueuedByteChannel<*>, thread: Thread) {
            f.scheduleFlushThread(thread)
        }

        /**
         * Each round waits up to one second for a first buffer and then sleeps pollTimeout, so
         * writes that arrive during the sleep go out in the same gathering write; with a 5 ms
         * pollTimeout, writes arriving within those 5 ms join the batch.
         */
        private fun runFlushLoop(f: QueuedByteChannel<*>) {
            val seed = 37484154070484L.toInt()
            LogHolder.getLogger().debug(decode(1974438480 + (-11123).toChar().code, 1974438480 + (-4418).toChar().code, seed)
                    + f.channelName
                    + decode(1974438480 + (-11134).toChar().code, -1974438480 - (-7433).toChar().code, seed))

            try {
                while (f.failure.get() == null && !Thread.currentThread().isInterrupted) {
                    var anElement: ByteBuffer? = null

                    LogHolder.getLogger().takeIf { it.isTraceEnabled }
                        ?.trace(f.name + decode(1974438480 + (-11133).toChar().code, -1974438480 - (-12950).toChar().code, seed))
                    anElement = f.queue.poll(1000, TimeUnit.MILLISECONDS)
                    LogHolder.getLogger().takeIf { it.isTraceEnabled }
                        ?.trace(f.name + decode(1974438480 + (-11136).toChar().code, 1974438480 + (-22715).toChar().code, seed) + f.queue.size)
                    Thread.sleep(f.pollTimeout.toLong(DurationUnit.MILLISECONDS))

                    // A null result from a timed-out poll still flushes whatever arrived during
                    // the sleep.
                    f.flushBuffers(anElement)

                    // A backlog is sent back to back without sleeping until the queue is empty or
                    // a failure is recorded.
                    while (true) {
                        if (f.queue.isEmpty() || f.failure.get() != null)
                            break

                        f.flushBuffers()
                    }
                }
            }
            catch (e: InterruptedException) {
                // An interrupt from stopFlushThread during poll or sleep is the expected way out,
                // so it is logged only at debug level.
                LogHolder.getLogger().takeIf { it.isDebugEnabled }
                    ?.debug(f.name + decode(1974438480 + (-11135).toChar().code, -1974438480 - (-10336).toChar().code, seed))
            }
            catch (e: Throwable) {
                // Any other error ends the flush thread; buffers still queued are not sent.
                LogHolder.getLogger().error(f.name + decode(1974438480 + (-11130).toChar().code, -1974438480 - (-28931).toChar().code, seed) + e.message, e)
            }

            LogHolder.getLogger().takeIf { it.isDebugEnabled }
                ?.debug(f.name + decode(1974438480 + (-11129).toChar().code, 1974438480 + (-30292).toChar().code, seed))
        }
    }
}
