/*
 * Runs a QUIC client connection over a shared datagram socket using the native quiche library
 * through JNA, and carries application bytes on one stream. The constructor subscribes to
 * datagrams from the peer, creates the native connection and starts a daemon thread. Socket
 * callbacks and senders only enqueue data and push a token onto wakeupQueue; the thread alone
 * drives the native connection. Each pass of that thread waits for a wakeup or the quiche timer,
 * feeds in received datagrams, updates the connection state, moves readable stream data into
 * receivedQueue, writes toSendQueue onto stream 4 and flushes outgoing packets to the peer. When
 * the lifetime ends, the thread is joined and the state becomes Closed; the thread frees the
 * native connection on every exit path.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.connection.Closed
import com.jetbrains.rd.platform.codeWithMe.connection.Connected
import com.jetbrains.rd.platform.codeWithMe.connection.Connecting
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStateProperty
import com.jetbrains.rd.platform.codeWithMe.connection.Failed
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.isQuicheErrDone
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toBoolean
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toByte
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicheCommon.toNativeSize
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

private val logger = logger<QuicClientStreamTransport>()

/**
 * One instance owns exactly one native connection to peer, and that connection lives inside the
 * worker thread started by the constructor.
 */
class QuicClientStreamTransport(
    private val lifetime: Lifetime,
    private val localSocket: IDatagramSocketWrapper,
    private val peer: InetSocketAddress,
    private val hostName: String,
    private val idleTimeout: Duration
) : QuicStreamTransport() {
    // Used as the prefix of every log message of this instance, so log lines from different peers
    // can be told apart.
    override val name: String =
        decryptString(1515824550 + 32000, 1515824550 + 46954, 111906888764865L.toInt()) + peer
    // Written by the worker thread as the handshake, close or failure happens, and by the lifetime
    // termination handler after the thread is joined.
    private val myConnectionState = ConnectionStateProperty()
    override val connected: ConnectionStateProperty get() = myConnectionState

    // Filled on the socket's callback thread and drained only by the worker thread, so the native
    // connection is never touched from the callback.
    private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
    // Each element is the exact byte count returned by one quiche_conn_stream_recv call, not a
    // message boundary of the peer.
    override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()

    // New data goes to the tail, while addToSendQueue puts unsent remainders back at the head, so
    // bytes keep their order on the stream.
    override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque()

    // Only the arrival of a token matters; its value is never read, and the worker thread uses
    // poll with a timeout on this queue as its sleep.
    override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque()

    // The `!!` makes construction throw if the socket has no bound local address.
    private val localSockAddress = localSocket.localAddress!!.quicheSockAddr
    private val peerSockAddr = peer.quicheSockAddr

    private val connection: PointerByReference

    init {
        val stringKey = 111906888764865L.toInt()

        myConnectionState.adviseWithPrev(lifetime) { previous, current ->
            logger.info(describeStateChange(previous.asNullable, current))
        }

        // Only datagrams from peer reach this callback; each one is queued and then a wake token
        // is added, so the worker sees the datagram when it wakes.
        localSocket.adviseOnSpecificAddressPackets(lifetime, peer) { datagramBytes ->
            val lambdaKey = 120741703952777L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(name + decryptString(1583325600 + 9533, 1583325600 + 16009, lambdaKey) + peer.printToString()
                        + decryptString(1583325600 + 9532, -1583325600 - 8755, lambdaKey) + datagramBytes.size)
            }
            socketReceivedDatagrams.add(peer to datagramBytes)
            wakeupQueue.add(true)
        }

        // Datagrams from other addresses are only traced, not processed
        localSocket.adviseOnRemainingPackets(lifetime) { remotePeerAddr, bytes ->
            val lambdaKey = 2449923211640L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(name + decryptString(1791857970 + 22766, 1791857970 + 14476, lambdaKey) + remotePeerAddr.printToString()
                        + decryptString(1791857970 + 22779, -1791857970 - 22002, lambdaKey) + bytes.size)
            }
        }
        // An initial token makes the first loop pass run at once, so the handshake's first packet
        // is flushed without waiting for a timer.
        wakeupQueue.add(true)

        // The subscriptions are registered before the connection exists; datagrams arriving in
        // between just wait in socketReceivedDatagrams.
        connection = quicConnection()
        if (logger.isTraceEnabled) {
            logger.trace(name + decryptString(1515824550 + 31999, 1515824550 + 45145, stringKey))
        }

        // Started only after connection is assigned, because quicThread reads it; priority 10 is
        // Thread.MAX_PRIORITY.
        val quicThread = thread(isDaemon = true, name = decryptString(1515824550 + 31998, -1515824550 - 55146, stringKey) + peer, priority = 10) {
            quicThread()
        }

        // The thread is joined before the state is set, so by the time Closed is published the
        // thread's finally block has already run and the native connection is freed.
        lifetime.onTermination {
            val lambdaKey = 124085820677268L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(name + decryptString(-79428420 - 53487, -79428420 - 41279, lambdaKey))
            }
            ThreadUtil.gracefullyJoinThread(quicThread)
            myConnectionState.trySet(Closed)
        }
    }

    // Builds the client connection: a random 16-byte connection ID, a config with the idle timeout
    // and two application protocols, hostName as the server name, and the local and peer socket
    // addresses.
    private fun quicConnection(): PointerByReference {
        val stringKey = 17509172406836L.toInt()
        val cophash = Random.nextBytes(16)

        val config = QuicheConfig()
        config.setCommonSensibleOptions(idleTimeout)
        config.setSupportedProtocols(arrayOf(
            decryptString(-1409264640 - 20130, 1409264640 + 19529, stringKey),
            decryptString(-1409264640 - 20129, 1409264640 + 13169, stringKey)))

        val conn = Quiche.library.quiche_connect(
            hostName,
            cophash, NativeSize(cophash.size.toLong()),
            localSockAddress.quicheSockAddr, localSockAddress.nativeSize,
            peerSockAddr.quicheSockAddr, peerSockAddr.nativeSize,
            config.pointer)
        return conn
    }

    // Worker loop; the only code that calls into the native connection after creation. Memory of
    // 512 bytes backs the reused quiche_send_info, and stoppedNormally only selects the final log
    // message.
    private fun quicThread() {
        val stringKey = 96837362655677L.toInt()
        val memory = Memory(512L)
        var stoppedNormally = false
        try {
            try {
                // One buffer serves both stream reads and outgoing packets
                val byteBuffer = ByteBuffer.allocate(65536)
                // One-byte flag that quiche_conn_stream_recv sets when the stream's final byte has
                // been read.
                val fin = ByteBuffer.allocate(1)
                logger.info(name + decryptString(-1264956570 + 878, 1264956570 + 12683, stringKey))
                threadLoop@ while (ConnectionStateProperty.isActive(myConnectionState)) {
                    if (logger.isTraceEnabled) {
                        val timeout = Quiche.library.quiche_conn_timeout_as_millis(connection)
                        logger.trace(name + decryptString(-1264956570 + 877, -1264956570 - 2302, stringKey) + timeout
                                + decryptString(-1264956570 + 876, 1264956570 - 3642, stringKey))
                    }
                    // quiche reports "no timer" as the largest unsigned 64-bit value, which reads
                    // as -1 in a Long; the fallback of 1,000,000,000 ns makes the loop recheck
                    // state at least once a second.
                    var awaitTimeout = Quiche.library.quiche_conn_timeout_as_nanos(connection)
                    if (awaitTimeout < 0) {
                        awaitTimeout = 1000000000L
                    }
                    // The result is ignored: a wakeup and an elapsed timer lead to the same
                    // processing below.
                    wakeupQueue.poll(awaitTimeout, TimeUnit.NANOSECONDS)

                    // Checked again after the wait, because the lifetime may have ended or the
                    // state changed while the thread slept.
                    if (lifetime.isNotAlive || !ConnectionStateProperty.isActive(myConnectionState)) {
                        logger.info(name + decryptString(-1264956570 + 875, -1264956570 + 7599, stringKey) + myConnectionState.value
                                + decryptString(-1264956570 + 874, 1264956570 - 11668, stringKey) + lifetime.isAlive)
                        break
                    }

                    // Drains every queued datagram before anything else, so state checks and reads
                    // below see all input received so far.
                    while (true) {
                        val s = socketReceivedDatagrams.poll() ?: break
                        if (logger.isTraceEnabled) {
                            logger.trace(name + decryptString(-1264956570 + 873, -1264956570 + 13238, stringKey) + s.first.printToString()
                                    + decryptString(-1264956570 + 872, 1264956570 - 11789, stringKey) + s.second.size.toNativeSize())
                        }

                        // Source and destination are always the fixed peer and local addresses;
                        // the address stored in the pair is not used here.
                        val recvInfo = quiche_recv_info(peerSockAddr.quicheSockAddr, peerSockAddr.size(), localSockAddress.quicheSockAddr, localSockAddress.size())
                        val done = Quiche.library.quiche_conn_recv(connection, ByteBuffer.wrap(s.second), s.second.size.toNativeSize(), recvInfo).toLong()
                        QuicheCommon.assertQuicheError(decryptString(-1264956570 + 871, -1264956570 + 5909, stringKey), done)
                    }

                    // Called on every pass, whether the wait ended by timeout or by a wakeup.
                    Quiche.library.quiche_conn_on_timeout(connection)

                    // Connecting becomes Connected once quiche reports the handshake finished;
                    // other states are left alone here.
                    if (myConnectionState.value == Connecting) {
                        val established = Quiche.library.quiche_conn_is_established(connection).toBoolean()
                        if (logger.isTraceEnabled) {
                            logger.trace(name + decryptString(-1264956570 + 870, 1264956570 + 3542, stringKey) + established)
                        }
                        if (established) {
                            myConnectionState.set(Connected)
                        }
                    }

                    // A closed native connection ends the loop: from Connected it is a normal
                    // close, and from Connecting it becomes Failed with QuicTimeoutException. Any
                    // other state falls through to the remaining steps of this pass.
                    val closed = Quiche.library.quiche_conn_is_closed(connection).toBoolean()
                    if (closed) {
                        when (myConnectionState.value) {
                            Connected -> {
                                myConnectionState.set(Closed)
                                break@threadLoop
                            }
                            Connecting -> {
                                myConnectionState.set(Failed(QuicTimeoutException(decryptString(-1264956570 + 869, -1264956570 - 15996, stringKey))))
                                break@threadLoop
                            }
                        }
                    }

                    // Streams are read only once Connected, and the iterator is freed in finally
                    // even if a read throws.
                    if (ConnectionStateProperty.isConnected(myConnectionState)) {
                        var iter = Quiche.library.quiche_conn_readable(connection)
                        try {
                            while (true) {
                                val streamID = LongByReference()
                                val quiche_conn_readable = Quiche.library.quiche_stream_iter_next(iter, streamID).toBoolean()
                                if (!quiche_conn_readable) {
                                    break
                                }

                                // Reads up to 65536 bytes into the shared buffer;
                                // copyOf(readLength) takes just those bytes, because the same
                                // buffer is overwritten later by outgoing packets.
                                val readLength = Quiche.library.quiche_conn_stream_recv(connection, streamID.value, byteBuffer, byteBuffer.capacity().toNativeSize(), fin).toLong()
                                QuicheCommon.assertQuicheError(decryptString(-1264956570 + 868, -1264956570 + 12895, stringKey), readLength)
                                if (logger.isTraceEnabled) {
                                    logger.trace(name + decryptString(-1264956570 + 867, -1264956570 - 9897, stringKey) + streamID.value
                                            + " " + readLength + decryptString(-1264956570 + 866, -1264956570 + 12108, stringKey))
                                }
                                receivedQueue.add(byteBuffer.array().copyOf(readLength.toInt()))
                                // On FIN the connection is closed as an application close with
                                // error code 0 and no reason. The break leaves only the stream
                                // iteration, so the send and flush steps of this pass still run
                                // and can emit the close.
                                if (fin.get(0).toBoolean()) {
                                    logger.info(name + decryptString(-1264956570 + 865, -1264956570 + 465, stringKey))
                                    val closeResult = Quiche.library.quiche_conn_close(connection, true.toByte(), 0L, Pointer.NULL, 0.toNativeSize())
                                    if (closeResult < 0) {
                                        logger.warn(decryptString(-1264956570 + 864, -1264956570 - 1483, stringKey) + QuicheCommon.getQuicheErrorName(closeResult))
                                    }
                                    myConnectionState.set(Closed)
                                    break
                                }
                            }
                        } finally {
                            Quiche.library.quiche_stream_iter_free(iter)
                        }
                    }

                    // Data may be written once the handshake is done or while 0-RTT early data is
                    // allowed.
                    val established = Quiche.library.quiche_conn_is_established(connection).toBoolean()
                    val inEarlyData = Quiche.library.quiche_conn_is_in_early_data(connection).toBoolean()
                    if (logger.isTraceEnabled) {
                        logger.trace(name + decryptString(-1264956570 + 863, 1264956570 + 12849, stringKey) + established
                                + decryptString(-1264956570 + 862, -1264956570 - 3003, stringKey) + inEarlyData)
                    }

                    if (established || inEarlyData) {
                        while (true) {
                            // Every write goes to stream 4, a client-initiated bidirectional
                            // stream ID in QUIC, and the FIN flag is always false, so this side
                            // never finishes the stream.
                            val stream_id = 4L
                            val buffer = toSendQueue.poll() ?: break
                            val len = Quiche.library.quiche_conn_stream_send(connection, stream_id, buffer, buffer.size.toNativeSize(), false.toByte()).toLong()

                            // len may contain QUICHE_ERR_DONE
                            if (len.isQuicheErrDone) {
                                if (logger.isTraceEnabled) {
                                    logger.trace(decryptString(-1264956570 + 861, -1264956570 - 4243, stringKey) + buffer.size)
                                }
                                // The whole buffer goes back to the head of the queue and writing
                                // stops for this pass; addToSendQueue also adds a wake token.
                                addToSendQueue(buffer)
                                break
                            }
                            QuicheCommon.assertQuicheError(decryptString(-1264956570 + 860, -1264956570 - 15392, stringKey), len)
                            // A reported length above what was offered is treated as an error and
                            // ends the thread through the Throwable handler.
                            if (len > buffer.size) {
                                throw IOException(decryptString(-1264956570 + 859, -1264956570 + 7291, stringKey) + len
                                        + decryptString(-1264956570 + 858, 1264956570 - 2178, stringKey) + buffer.size)
                            }
                            // On a partial write only the rest is put back at the head. Example: a
                            // 1000-byte buffer with len 600 puts bytes 600..999 (400 bytes) back,
                            // and the next poll returns them first; with len 0 writing stops for
                            // this pass.
                            if (len < buffer.size) {
                                if (logger.isTraceEnabled) {
                                    logger.trace(name + decryptString(-1264956570 + 921, -1264956570 - 12611, stringKey) + len
                                            + decryptString(-1264956570 + 920, -1264956570 - 14679, stringKey) + buffer.size)
                                }
                                addToSendQueue(buffer.copyOfRange(len.toInt(), buffer.size))
                                if (len == 0L) {
                                    break
                                }
                            }
                        }
                    }

                    // Pulls packets from quiche until it reports Done; each packet is written from
                    // the start of the shared buffer, which is why it is rewound.
                    while (true) {
                        byteBuffer.rewind()
                        if (logger.isTraceEnabled) {
                            logger.trace(name + decryptString(-1264956570 + 919, -1264956570 + 7419, stringKey) + byteBuffer.capacity()
                                    + decryptString(-1264956570 + 918, 1264956570 + 13466, stringKey) + byteBuffer.printToString())
                        }
                        // The send info fields filled by quiche are not read; every packet is sent
                        // to peer.
                        val sendInfo = quiche_send_info(memory)
                        val writeLen = Quiche.library.quiche_conn_send(connection, byteBuffer, byteBuffer.capacity().toNativeSize(), sendInfo).toLong()
                        if (logger.isTraceEnabled) {
                            logger.trace(name + decryptString(-1264956570 + 917, -1264956570 + 6217, stringKey) + writeLen
                                    + decryptString(-1264956570 + 916, 1264956570 + 9822, stringKey))
                        }
                        if (writeLen.isQuicheErrDone) {
                            break
                        } else {
                            QuicheCommon.assertQuicheError(decryptString(-1264956570 + 915, 1264956570 + 3585, stringKey), writeLen)
                        }
                        if (logger.isTraceEnabled) {
                            logger.trace(name + decryptString(-1264956570 + 914, 1264956570 + 2948, stringKey) + writeLen
                                    + decryptString(-1264956570 + 913, -1264956570 - 5775, stringKey))
                        }
                        try {
                            if (logger.isTraceEnabled) {
                                logger.trace(name + decryptString(-1264956570 + 912, -1264956570 - 11414, stringKey) + writeLen
                                        + decryptString(-1264956570 + 911, 1264956570 + 11281, stringKey) + localSocket.localAddress.printToString()
                                        + decryptString(-1264956570 + 910, 1264956570 + 6243, stringKey) + peer.printToString())
                            }
                            // Copies exactly writeLen bytes, since the next quiche_conn_send
                            // reuses the buffer. A failed send is only logged, and the loop
                            // carries on with the next packet.
                            localSocket.send(byteBuffer.array().copyOf(writeLen.toInt()), peer)
                        } catch (ex: IOException) {
                            logger.warn(name + decryptString(-1264956570 + 907, -1264956570 - 7554, stringKey) + ex.message, ex)
                        }
                    }
                }
                stoppedNormally = true
            } catch (ex: InterruptedException) {
                logger.info(name + decryptString(-1264956570 + 905, 1264956570 + 17902, stringKey))
            } catch (th: Throwable) {
                logger.warn(name + decryptString(-1264956570 + 903, 1264956570 + 10670, stringKey) + th.message, th)
                myConnectionState.set(Failed(th))
            }
        } finally {
            // Runs on every exit of the thread, so the native connection is freed exactly once
            // here; memory.clear zeroes the native send-info buffer.
            Quiche.library.quiche_conn_free(connection)
            memory.clear()
            if (stoppedNormally) {
                logger.info(name + decryptString(-1264956570 + 906, -1264956570 - 17933, stringKey))
            } else {
                logger.info(name + decryptString(-1264956570 + 904, -1264956570 - 389, stringKey))
            }
        }
    }

    // Puts data at the head, ahead of newer writes, and wakes the worker so the data is retried on
    // its next pass.
    private fun addToSendQueue(arr: ByteArray) {
        toSendQueue.addFirst(arr)
        wakeupQueue.add(true)
    }

    // Holds an encoded string table built once at class load and a cache of decoded entries filled
    // on demand by decryptString.
    private companion object {
        /**
         * Seven keys applied in turn to the characters of each chunk in init, cycling with the
         * character index modulo 7.
         */
        private val STRING_CHAR_KEYS = intArrayOf(3, 99, 108, 73, 1, 23, 76)

        /**
         * A 256-entry lookup indexed by the low byte of an entry's first character; decryptString
         * uses it to derive the key shift.
         */
        private val STRING_KEY_TABLE = intArrayOf(
            85, 72, 213, 51, 150, 241, 126, 27, 200, 205, 76, 41, 28, 124, 196, 237,
            233, 30, 68, 109, 67, 224, 238, 202, 71, 65, 175, 185, 137, 12, 80, 134,
            63, 3, 230, 112, 89, 16, 132, 77, 18, 104, 5, 182, 156, 222, 246, 218,
            236, 247, 79, 127, 90, 44, 78, 50, 228, 37, 254, 197, 135, 212, 133, 214,
            6, 131, 217, 59, 40, 82, 194, 52, 8, 199, 190, 143, 70, 2, 43, 220,
            110, 152, 69, 98, 1, 96, 138, 226, 208, 240, 123, 113, 114, 184, 33, 60,
            122, 164, 154, 73, 235, 245, 252, 24, 148, 170, 174, 19, 13, 145, 253, 47,
            81, 186, 117, 26, 20, 17, 239, 25, 249, 227, 108, 92, 95, 234, 116, 163,
            201, 32, 219, 243, 94, 144, 74, 91, 153, 39, 128, 167, 162, 225, 46, 129,
            189, 48, 141, 216, 31, 75, 255, 172, 118, 7, 142, 207, 105, 161, 102, 14,
            125, 29, 42, 66, 106, 61, 181, 64, 97, 211, 23, 151, 62, 38, 244, 35,
            168, 180, 204, 21, 242, 176, 86, 178, 49, 251, 100, 9, 45, 191, 55, 203,
            160, 58, 158, 193, 149, 99, 107, 171, 231, 248, 159, 232, 187, 210, 147, 84,
            22, 115, 192, 179, 165, 111, 146, 139, 206, 195, 0, 223, 121, 177, 101, 157,
            250, 15, 166, 198, 34, 215, 56, 209, 120, 119, 4, 87, 130, 54, 140, 93,
            36, 136, 173, 10, 183, 83, 103, 188, 221, 229, 155, 169, 11, 53, 88, 57
        )

        /**
         * 60 slots; slot numbers come from decryptString's index argument.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Starts empty; each slot is filled the first time that slot is requested and then reused.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Splits the length-prefixed string data into the encoded string table
            val strings = arrayOfNulls<String>(60)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 8
            var offset = -1
            var xorBase = 26
            var secondPart = false
            // Each pass takes one chunk: after a chunk, the character at the new offset gives the
            // next chunk's length, and offset++ skips that length character. After the first
            // segment a second one is read with its own starting length and XOR base, and the loop
            // ends when that second segment is exhausted.
            while (true) {
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the segment's base combined with one of the
                    // seven char keys, chosen by position.
                    chars[i] = (chars[i].code xor (xorBase xor STRING_CHAR_KEYS[i % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                } else if (!secondPart) {
                    data = ""
                    dataLength = data.length
                    chunkLength = 33
                    offset = -1
                    xorBase = 94
                    secondPart = true
                } else {
                    break
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(60)
        }

        // Decodes and caches the table entry selected by the given arguments
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // The three-way XOR is masked to 16 bits to give the slot, which must fall below 60
            // for the lookups to succeed.
            val slot = (index xor key xor 0x6f62) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // Two running keys start from the low and second bytes of seed xor key, each
                // reduced by the table shift and wrapped into 0..255. Example with made-up values:
                // low byte 10 and shift 30 give -20, which becomes 236.
                val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even positions use evenKey and odd positions use oddKey. After each character
                // its key is rotated right by 3 within 8 bits and XORed with the decoded
                // character, so each output depends on the characters before it; for example, key
                // 1 rotates to 32.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for the same slot return the same String
                // without decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
