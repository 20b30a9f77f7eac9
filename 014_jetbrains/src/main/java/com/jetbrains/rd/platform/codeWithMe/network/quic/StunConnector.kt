/*
 * Finds the public address that a UDP socket is mapped to by sending STUN binding requests to one
 * or more servers. getStunnedAddress calls maintainStunServerConnection once per server, all under
 * one nested lifetime. Each of those calls runs a daemon thread that resends a request every ping
 * delay, while addStunPacketsHandler parses that server's replies and passes each mapped address
 * on to complete a future. Ending the nested lifetime stops the send threads and packet
 * subscriptions it owns. Log texts come from a string table that the object initializer fills once
 * and pooledString decodes lazily, caching each entry by slot.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.Reflect
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive

import de.javawi.jstun.attribute.ChangeRequest
import de.javawi.jstun.attribute.MappedAddress
import de.javawi.jstun.attribute.MessageAttributeInterface
import de.javawi.jstun.header.MessageHeader
import de.javawi.jstun.header.MessageHeaderInterface

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture

import kotlin.concurrent.thread

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout

object StunConnector {
  private val logger = Logger.getInstance(javaClass)

  // Encoded string table: blocks of length-prefixed parts, each part XOR-masked with its block key
  private val partMasks = intArrayOf(113, 79, 120, 10, 26, 49, 25)

  // Per-string key offset, selected by the first character of the encoded string
  private val keyOffsets = intArrayOf(
    182, 8, 153, 11, 172, 180, 181, 161, 168, 207,
    138, 62, 109, 42, 163, 126, 59, 118, 162, 32,
    211, 147, 35, 97, 101, 231, 213, 55, 112, 179,
    30, 77, 45, 171, 247, 61, 66, 215, 47, 237,
    34, 189, 125, 212, 82, 13, 81, 166, 167, 219,
    0, 194, 146, 41, 151, 136, 117, 137, 150, 156,
    43, 87, 254, 69, 176, 33, 58, 198, 116, 119,
    253, 234, 186, 246, 12, 3, 154, 157, 188, 53,
    217, 187, 190, 108, 84, 230, 169, 227, 208, 40,
    51, 229, 249, 200, 175, 134, 4, 54, 209, 225,
    218, 96, 240, 85, 88, 9, 255, 102, 139, 107,
    80, 192, 25, 113, 86, 199, 202, 67, 177, 14,
    50, 143, 44, 28, 128, 248, 224, 83, 79, 93,
    203, 158, 133, 123, 29, 160, 239, 17, 252, 98,
    20, 135, 206, 197, 242, 245, 244, 130, 124, 221,
    19, 56, 222, 65, 95, 76, 31, 37, 75, 178,
    7, 184, 100, 70, 71, 6, 23, 233, 111, 94,
    144, 49, 204, 129, 243, 16, 63, 241, 46, 131,
    165, 232, 170, 183, 52, 99, 201, 21, 36, 110,
    73, 74, 89, 238, 22, 164, 115, 214, 39, 106,
    251, 121, 228, 122, 191, 2, 185, 236, 15, 114,
    195, 223, 10, 141, 159, 78, 120, 27, 68, 57,
    152, 140, 64, 205, 210, 48, 92, 5, 174, 104,
    38, 60, 145, 103, 226, 173, 250, 149, 72, 142,
    105, 91, 127, 155, 196, 216, 26, 193, 132, 148,
    235, 90, 24, 1, 18, 220
  )

  /**
   * Both arrays are indexed by the same slot: stringPool holds the masked entries filled by init,
   * and stringCache holds the decoded ones. A slot is only valid from 0 to 35.
   */
  private val stringPool = arrayOfNulls<String>(36)
  private val stringCache = arrayOfNulls<String>(36)

  init {
    var count = 0
    var data = ""
    var partLength = 8
    var blockKey = 101
    var offset = -1
    var lastBlock = false
    while (true) {
      // offset starts at -1 so the first increment lands on index 0. After each part, the char at
      // offset gives the length of the next part.
      offset++
      val part = data.substring(offset, offset + partLength).toCharArray()
      for (j in part.indices) {
        // Each char is xored with the block key combined with a mask chosen by position modulo 7,
        // so the masks repeat every seven chars.
        part[j] = (part[j].code xor (blockKey xor partMasks[j % 7])).toChar()
      }
      stringPool[count++] = String(part).intern()
      offset += partLength
      if (offset < data.length) {
        partLength = data[offset].code
        continue
      }
      // At the end of a block the loop either stops, after the second block, or switches to the
      // second block with its own length and key. count keeps growing, so second-block entries
      // follow the first block's entries in stringPool.
      if (lastBlock) break
      data = ""
      partLength = 9
      blockKey = 93
      offset = -1
      lastBlock = true
    }
  }

  /**
   * Schedules sending packets from [socket] to stun/turn server to maintain connection.<br></br>
   * The socket is left open after the method is done.
   * @return deferred address revealed by stun/turn server
   */
  fun maintainStunServerConnection(lifetime: Lifetime,
                                   socket: IDatagramSocketWrapper,
                                   stunTurnUrl: StunTurnUrl,
                                   pingDelay: Duration = Duration.ofSeconds(1)): CompletableFuture<InetSocketAddress> {
    val seed = 126684427477545L
    val result = CompletableFuture<InetSocketAddress>()
    // The thread name ends with the socket's local address and also prefixes this thread's log
    // lines.
    val threadName = pooledString(-72094310, 72101946, seed.toInt()) + socket.localAddress

    // A daemon thread cannot keep the JVM alive. It owns the send loop until the lifetime ends or
    // the thread is interrupted.
    val sendJob = thread(isDaemon = true, name = threadName) {
      val threadSeed = 57094556706678L
      try {
        logger.info(pooledString(-1556420405, 1556435356, threadSeed.toInt()) + stunTurnUrl)
        // Resolved once per call; an unresolvable host throws into the Throwable catch, which logs
        // it and ends the thread.
        val serverAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)

        // Checked after the blocking lookup, so a lifetime that ended meanwhile neither registers
        // a handler nor sends.
        if (lifetime.isNotAlive) {
          logger.debug(threadName + pooledString(-1556420406, -1556418006, threadSeed.toInt()))
          return@thread
        }

        // Registered before the first send so the earliest reply is not missed. result completes
        // at most once, so addresses from later replies change nothing.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) {
          result.complete(it)
        }

        // create MessageHeader with Type and Method
        val msg = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest).apply {
          addMessageAttribute(ChangeRequest())
        }
        // Serialized once and resent unchanged every round.
        val data = msg.getBytes()

        while (lifetime.isAlive && !Thread.interrupted()) {
          if (logger.isTraceEnabled) {
            logger.trace(pooledString(-1556420403, -1556422760, threadSeed.toInt()) + stunTurnUrl.protocol.name +
                         pooledString(-1556420404, 1556427891, threadSeed.toInt()) + socket.localAddress +
                         pooledString(-1556420401, -1556426988, threadSeed.toInt()) + serverAddress)
          }
          // A failed send is only logged at debug level and the loop goes on, so a transient
          // network error does not end the keepalive.
          runCatching {
            socket.send(data, serverAddress)
          }.onFailure {
            logger.debug(pooledString(-1556420402, -1556425573, threadSeed.toInt()) + stunTurnUrl.protocol.name +
                         pooledString(-1556420399, -1556439147, threadSeed.toInt()) + socket.localAddress +
                         pooledString(-1556420400, 1556429315, threadSeed.toInt()) + serverAddress +
                         pooledString(-1556420397, 1556436458, threadSeed.toInt()) + it.message, it)
          }

          // Interruption usually arrives during this sleep and lands in the InterruptedException
          // catch.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (io: InterruptedException) {
        if (logger.isTraceEnabled) {
          logger.trace(threadName + pooledString(-1556420398, 1556424585, threadSeed.toInt()))
        }
      }
      catch (t: Throwable) {
        logger.error(threadName + pooledString(-1556420395, -1556434295, threadSeed.toInt()) + t.message, t)
      }
    }

    // Termination hands the send thread to ThreadUtil.gracefullyJoinThread; the loop sees the dead
    // lifetime on its next check, after at most one pingDelay of sleep.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(sendJob)
    }

    // Returned at once, before any packet is sent. This method completes it only from the packet
    // handler, with the first mapped address.
    return result
  }

  suspend fun getStunnedAddress(lifetime: Lifetime,
                                servers: List<StunTurnUrl>,
                                socket: IDatagramSocketWrapper,
                                timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
    val seed = 55614974075918L
    // Shared by all servers: the first successful address wins, and complete does nothing for the
    // rest.
    val result = CompletableFuture<InetSocketAddress?>()
    // start value of a reflectively resolved static method, used to measure the elapsed time
    val startArguments = Reflect.invocationArguments()
    val startMethod = Reflect.resolveMethod(2722174804317750384L, seed)
    // Exceptions thrown by the reflective call are unwrapped from InvocationTargetException, so
    // callers see the original throwable.
    val start = try {
      startMethod.invoke(null, *startArguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // Scopes every keepalive started here. The finally block ends it, stopping those senders
    // whether this method returns an address, returns null or throws.
    val lifetimeDefinition = lifetime.createNested()
    try {
      val lifetimeToStopMaintainConnections = lifetimeDefinition.lifetime

      servers.map { url ->
        logger.debug { pooledString(557427644, 557446522, seed.toInt()) + url }
        // Each server's future reports its own address and elapsed time; on success its value is
        // offered to the shared result.
        maintainStunServerConnection(lifetimeToStopMaintainConnections, socket, url).whenComplete { stunnedAddress, throwable ->
          val completionSeed = 72644648787903L
          if (logger.isTraceEnabled) {
            logger.trace(pooledString(428068893, -428057271, completionSeed.toInt()) + stunnedAddress)
          }
          if (throwable != null) {
            logger.error(pooledString(428068894, 428075305, completionSeed.toInt()) + url, throwable)
          }
          else {
            val nowArguments = Reflect.invocationArguments()
            val nowMethod = Reflect.resolveMethod(6806745581459521473L, completionSeed)
            val now = try {
              nowMethod.invoke(null, *nowArguments) as Long
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            // Elapsed time is now minus start, so start 1000 and now 1350 log 350.
            logger.info(pooledString(428068895, 428073076, completionSeed.toInt()) + stunnedAddress +
                        pooledString(428068880, 428051108, completionSeed.toInt()) + url +
                        pooledString(428068881, 428075112, completionSeed.toInt()) + (now - start) +
                        pooledString(428068882, 428054393, completionSeed.toInt()))
            stunnedAddress.let {
              result.complete(stunnedAddress)
            }
          }
        }
      }.let {
        // allOf completes exceptionally if any per-server future does. In that case result gets
        // null, unless an address already completed it.
        CompletableFuture.allOf(*it.toTypedArray())
      }.whenComplete { _, throwable ->
        if (throwable != null) {
          result.complete(null)
        }
      }

      return try {
        // Suspends until an address or null arrives, bounded by timeout, which is 4 seconds by
        // default.
        withTimeout(timeout) { result.await() }
      }
      catch (e: TimeoutCancellationException) {
        logger.info(pooledString(557427647, -557443425, seed.toInt()) + Formats.formatDuration(timeout))
        // A timeout is reported as no address rather than as an error.
        null
      }.also {
        if (it == null) {
          logger.info(pooledString(557427646, -557423947, seed.toInt()) + servers)
        }
      }
    }
    finally {
      lifetimeDefinition.terminate()
    }
  }

  private fun addStunPacketsHandler(lifetime: Lifetime,
                                    socketWrapper: IDatagramSocketWrapper,
                                    stunTurnUrl: StunTurnUrl,
                                    handler: (InetSocketAddress) -> Unit) {
    // One flag per call, captured by the handler: the first address from this server is logged at
    // info level, and later ones only at trace level.
    var mappedAddressLogged = false

    // Only packets whose source matches the server's address reach the handler, and only while
    // lifetime lives.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime,
                                                 InetSocketAddress(InetAddress.getByName(stunTurnUrl.host),
                                                                   stunTurnUrl.portNotNull)
    ) { packet ->
      val seed = 24614955955558L
      val msgFromServer = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingResponse)
      // A reply that fails to parse is logged as a warning and dropped without calling handler.
      runCatching {
        msgFromServer.parseAttributes(packet)
      }.onFailure {
        logger.warn(pooledString(-498386227, 498374062, seed.toInt()) + stunTurnUrl.protocol.name +
                    pooledString(-498386228, 498386502, seed.toInt()) + stunTurnUrl.host +
                    pooledString(-498386235, -498376551, seed.toInt()) + it.message, it)
      }.onSuccess {
        val ma = msgFromServer.getMessageAttribute(MessageAttributeInterface.MessageAttributeType.MappedAddress) as MappedAddress
        val stunnedAddress = InetSocketAddress(ma.getAddress().inetAddress, ma.port)

        if (!mappedAddressLogged) {
          logger.info(pooledString(-498386192, 498371250, seed.toInt()) + stunTurnUrl.protocol.name +
                      pooledString(-498386189, 498377601, seed.toInt()) + stunnedAddress)
          mappedAddressLogged = true
        }
        else if (logger.isTraceEnabled) {
          logger.trace(pooledString(-498386226, -498398323, seed.toInt()) + stunTurnUrl.protocol.name +
                       pooledString(-498386191, -498388148, seed.toInt()) + stunnedAddress)
        }

        // Called for every parsed reply, not only the first.
        handler(stunnedAddress)
      }
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private fun pooledString(id: Int, key: Int, seed: Int): String {
    // The slot comes from id xor seed xor a constant, masked to 16 bits; it must fall from 0 to 35
    // to index the arrays.
    val slot = (id xor seed xor 0xffff8fb7.toInt()) and 0xffff
    if (stringCache[slot] == null) {
      val chars = stringPool[slot]!!.toCharArray()
      // The low byte of the entry's first char selects the offset subtracted from both starting
      // keys.
      val offset = keyOffsets[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed, minus offset, wrapped into 0..255; for a low byte of 10 and
      // offset 20 this gives -10, then 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // Same derivation from the second byte of mixed, used for odd positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is then xored with the decoded char, so
          // key 1 becomes 32 before the xor. Each char depends on the earlier chars of the same
          // parity, so decoding must run in order from index 0.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Cached so later calls with the same slot skip decoding; stringPool keeps the masked text.
      stringCache[slot] = String(chars).intern()
    }
    return stringCache[slot]!!
  }
}
