/*
 * Accepts local TCP connections on a forwarded port and relays each one's bytes through an
 * RdConnection. start binds the listening socket according to the port strategy, then starts a
 * daemon accept thread; changeListeningSocket later swaps in a socket on another port with a new
 * thread. Each accepted socket goes to monitorOneConnection, which wires the connection's signals
 * to writes and half-closes on the socket and starts a reader thread once the ready signal fires.
 * Every connection lives in a lifetime nested in the wrapper's, so ending the wrapper closes the
 * server socket and every client socket. All log text, counter names and registry keys come from
 * decodeString in the companion.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.PortStrategy
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.codeWithMe.model.SocketState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.scheduler
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toRdSocketAddress
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toSocketAddress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Owns one listening ServerSocket and its accept thread for rdPort; the constructor lifetime
 * bounds both and every connection accepted through them.
 */
class ServerSocketWrapper(private val lifetime: Lifetime, val rdPort: RdForwardedPort, uniqueId: String) {

  /**
   * First seven characters of uniqueId, or the whole id if it is shorter; it is appended to both
   * counter names so each wrapper reports separate metrics.
   */
  private val name = uniqueId.take(7)

  /**
   * sentBytesCounter counts bytes read from accepted client sockets, and receivedBytesCounter
   * counts bytes written to them.
   */
  private val meter = TelemetryManager.getMeter(RDCT)
  private val sentBytesCounter = meter.counterBuilder(decodeString(1379249610 - 58218, 1379249610 - 45829, 56132306786163L.toInt()) + name)
    .setUnit(decodeString(1379249610 - 58211, -1379249610 + 58528, 56132306786163L.toInt())).build()
  private val receivedBytesCounter = meter.counterBuilder(decodeString(1379249610 - 58212, -1379249610 + 50261, 56132306786163L.toInt()) + name)
    .setUnit(decodeString(1379249610 - 58213, 1379118540 + 61428, 56132306786163L.toInt())).build()

  /**
   * Read from the Registry on each access, so a changed value applies to the next socket created.
   * A positive value makes accept time out, which lets the accept loop recheck the lifetime; zero
   * or less leaves accept blocking until the socket is closed.
   */
  private val acceptTimeout: Int
    get() = Registry.intValue(decodeString(1659870480 + 37967, 1659870480 + 42470, 71096253557832L.toInt()))

  /**
   * Also read on each access; when positive it becomes the read timeout of each accepted socket,
   * and a read timeout ends that connection's reader loop.
   */
  private val clientConnectionTimeout: Int
    get() = Registry.intValue(decodeString(2071823490 - 59966, 2071692420 + 65102, 87546390153052L.toInt()))

  /**
   * Null until start runs; the serverSocket getter throws IllegalStateException through error()
   * when it is read before then.
   */
  private var _serverSocket: ServerSocket? = null
  private val serverSocket: ServerSocket get() = _serverSocket ?: error(decodeString(-1016972130 - 153, -1016972130 - 4198, 75878170239260L.toInt()))
  /**
   * Set together with _serverSocket by start and changeListeningSocket; the getter throws the same
   * way before start.
   */
  private var _trafficThread: Thread? = null
  private val trafficThread: Thread get() = _trafficThread ?: error(decodeString(1623170880 - 34141, 1623170880 - 11270, 8608737592569L.toInt()))

  /**
   * Closing the server socket on termination unblocks a pending accept with a SocketException,
   * which ends the accept loop. If the lifetime ends before start, the getter's exception is
   * caught here and only logged as a warning.
   */
  init {
    lifetime.onTermination {
      logger.debug { decodeString(-209843070 - 60025, 209843070 + 47097, 67130128940803L.toInt()) }
      try {
        if (!serverSocket.isClosed) {
          serverSocket.close()
        }
      }
      catch (e: Throwable) {
        logger.warn(e)
      }
    }
  }

  /**
   * Must run before changeListeningSocket. The socket is created first because
   * createListeningThread builds the thread name from rdPortState.valueOrThrow, which
   * createListeningSocket sets on success.
   */
  fun start() {
    // Each seed is a Long literal that toInt truncates to its low 32 bits; it is passed to every
    // decodeString call in this method.
    val seed = 66532507999340L.toInt()
    _serverSocket = createListeningSocket()
    _trafficThread = createListeningThread(serverSocket)

    logger.info(decodeString(-830328450 - 61447, -830328450 - 62835, seed) + rdPort.rdPortState.valueOrThrow.readable() +
                decodeString(-830328450 - 61454, -830459520 + 62409, seed) + rdPort.portNumber)

    // The thread is started only after both fields are assigned, so it never runs against a
    // half-initialized wrapper.
    trafficThread.start()
  }

  /**
   * The new socket is bound before the old one is touched, so a bind failure throws here and the
   * old socket and thread keep running. Closing the old socket makes its thread's accept throw
   * SocketException, so that thread exits through its cleanup.
   */
  fun changeListeningSocket(newPort: Int) {
    val newServerSocket = createNewSocket(newPort)
    val newTrafficThread = createListeningThread(newServerSocket)
    val oldServerSocket = serverSocket

    oldServerSocket.close()
    _serverSocket = newServerSocket
    _trafficThread = newTrafficThread

    // ModalityState.any() lets the state update run even while a modal dialog is open; the lambda
    // reads the serverSocket field when it runs, not when it is queued.
    application.invokeLater({
      rdPort.rdPortState.set(RdPortState(SocketState.LISTENING, (serverSocket.localSocketAddress as InetSocketAddress).toRdSocketAddress(), null))
    }, ModalityState.any())
    trafficThread.start()
  }

  /**
   * Unlike createListeningSocket this ignores portStrategy, so a busy port makes bind throw to the
   * caller. reuseAddress is set before bind because the socket option affects only later binds.
   */
  private fun createNewSocket(port: Int): ServerSocket {
    val newServerSocket = ServerSocket()
    newServerSocket.reuseAddress = true
    if (acceptTimeout > 0) {
      newServerSocket.soTimeout = acceptTimeout
    }
    // Keeps the host the port is currently bound to, falling back to a fixed address only when no
    // state or address is known.
    val prevAddress = rdPort.rdPortState.valueOrNull?.socketAddress?.toSocketAddress()?.address
      ?: Inet4Address.getByName(decodeString(425715360 + 24818, -425715360 - 15392, 116527183452815L.toInt()))
    // The second argument is the accept backlog of 1000 pending connections.
    newServerSocket.bind(InetSocketAddress(prevAddress, port), 1000)
    return newServerSocket
  }

  /**
   * Starts socket that listens on this port. If [PortStrategy.ERROR_WHEN_BUSY] port couldn't be open,
   * then [IOException] will be thrown. If [PortStrategy.REASSIGN_WHEN_BUSY] port couldn't be open,
   * then new available port will be assigned and [rdPortState] will be updated.
   */
  private fun createListeningSocket(): ServerSocket {
    val portStrategy = rdPort.portStrategy
    val desiredSocketAddress = rdPort.desiredSocketAddress
                               ?: RdSocketAddress(decodeString(1454745930 - 28182, -1454745930 + 30233, 61234803451434L.toInt()), rdPort.portNumber)
    val newServerSocket = ServerSocket()

    try {
      newServerSocket.reuseAddress = true
      if (acceptTimeout > 0) {
        newServerSocket.soTimeout = acceptTimeout
      }

      newServerSocket.bind(desiredSocketAddress.toSocketAddress(), 1000)
      // The state is published only after bind succeeds, so the ERROR_WHEN_BUSY path below leaves
      // rdPortState untouched.
      rdPort.rdPortState.set(RdPortState(SocketState.LISTENING, desiredSocketAddress, null))
    }
    catch (e: IOException) {
      // Only IOException from the setup or bind reaches here; other exceptions propagate whatever
      // the strategy.
      when (portStrategy) {
        PortStrategy.REASSIGN_WHEN_BUSY -> {
          val address = desiredSocketAddress.toSocketAddress().address
          // Port 0 lets the system pick a free port; the chosen one is read back from
          // localSocketAddress. For example, if 8080 is busy the state records the same host with
          // whatever port was assigned, such as 51234.
          newServerSocket.bind(InetSocketAddress(address, 0), 1000)
          rdPort.rdPortState.set(RdPortState(SocketState.LISTENING,
                                             RdSocketAddress(address.hostAddress, (newServerSocket.localSocketAddress as InetSocketAddress).port),
                                             null))
        }
        PortStrategy.ERROR_WHEN_BUSY -> {
          throw e
        }
      }
    }

    return newServerSocket
  }

  /**
   * Runs on the accept thread for each accepted socket and returns once everything is wired; no
   * socket I/O happens here except setting the timeout.
   */
  private fun monitorOneConnection(clientSocket: Socket) {
    val seed = 76034960477583L.toInt()
    val portNumber = rdPort.portNumber
    // The random UUID identifies the connection in every log line and becomes the RdConnection id.
    val connectionUUID = UUID.randomUUID().toString()
    logger.debug {
      decodeString(1154464560 - 27299, 1154464560 - 38954, seed) + clientSocket.port +
      decodeString(1154464560 - 27300, 1154464560 - 18906, seed) + rdPort.rdPortState.valueOrThrow.readable() +
      decodeString(1154464560 - 27300, 1154464560 - 18906, seed) + portNumber +
      decodeString(1154464560 - 27301, 1154464560 - 25107, seed) + connectionUUID
    }

    if (clientConnectionTimeout > 0) {
      clientSocket.soTimeout = clientConnectionTimeout
    }

    // Nesting under the wrapper lifetime means ending the wrapper ends every connection, while
    // terminating one connection leaves the others and the listener running.
    val connectionLifetimeDef = lifetime.createNested()
    val connectionLifetime = connectionLifetimeDef.lifetime
    // One scheduler per connection, bound to its lifetime so it stops when the connection ends.
    val scheduler = SingleThreadScheduler(connectionLifetime, decodeString(1154464560 - 27302, -1154464560 + 46109, seed) + portNumber)
    val rdConnection = RdConnection(connectionUUID, clientSocket.port)
    rdConnection.scheduler = scheduler

    // Don't send/receive any messages before connection.ready  signal
    rdConnection.toServerSocket.advise(connectionLifetime) { info ->
      val writeSeed = 128955007856600L.toInt()
      logger.trace {
        decodeString(-1385147760 - 57275, -1385278830 + 65238, writeSeed) + info.counter +
        decodeString(-1385147760 - 57274, 1385278830 - 61446, writeSeed) + info.bytes.size +
        decodeString(-1385147760 - 57280, 1385278830 - 48462, writeSeed) + connectionUUID
      }

      // A failed write terminates the connection.
      try {
        // The counter is updated before the write, so bytes from a failed write are still counted.
        receivedBytesCounter.add(info.bytes.size.toLong())
        clientSocket.getOutputStream().write(info.bytes)
      }
      catch (e: IOException) {
        logger.warn(decodeString(-1385147760 - 57273, 1385278830 - 49683, writeSeed) + connectionUUID)
        // Terminating runs the onTermination handler registered below, which closes the socket and
        // removes the connection from rdPort.connections.
        connectionLifetimeDef.terminate()
      }
    }

    // When the destination side stops sending, only the output half of the client socket is shut
    // so data can still arrive from the client. The connection is terminated only once the other
    // half is also down or the socket is closed.
    rdConnection.destinationSocketInputShutdown.advise(connectionLifetime) {
      val inputSeed = 46546213942411L.toInt()
      logger.debug {
        decodeString(1653316980 + 35910, 1653316980 + 37249, inputSeed) + portNumber +
        decodeString(1653316980 + 35855, -1653316980 - 46873, inputSeed) + connectionUUID
      }
      try {
        clientSocket.shutdownOutput()
        if (clientSocket.isInputShutdown || clientSocket.isClosed) {
          logger.debug {
            decodeString(1653316980 + 35909, -1653316980 - 39361, inputSeed) + portNumber +
            decodeString(1653316980 + 35855, -1653316980 - 46873, inputSeed) + connectionUUID
          }
          connectionLifetimeDef.terminate()
        }
      }
      catch (e: Throwable) {
        logger.warn(decodeString(1653316980 + 35908, -1653316980 - 57661, inputSeed) + portNumber +
                    decodeString(1653316980 + 35855, -1653316980 - 46873, inputSeed) + connectionUUID, e)
      }
    }

    // Mirror of the handler above: the destination no longer accepts data, so the client's input
    // half is shut, and the connection ends once output is also shut or the socket is closed.
    rdConnection.destinationSocketOutputShutdown.advise(connectionLifetime) {
      val outputSeed = 94546320253570L.toInt()
      logger.debug {
        decodeString(1205188650 - 14452, 1205188650 - 32978, outputSeed) + portNumber +
        decodeString(1205188650 - 14496, -1205188650 + 46500, outputSeed) + connectionUUID
      }
      try {
        clientSocket.shutdownInput()
        if (clientSocket.isOutputShutdown || clientSocket.isClosed) {
          logger.debug {
            decodeString(1205188650 - 14451, -1205188650 + 25063, outputSeed) + portNumber +
            decodeString(1205188650 - 14496, -1205188650 + 46500, outputSeed) + connectionUUID
          }
          connectionLifetimeDef.terminate()
        }
      }
      catch (e: Throwable) {
        logger.warn(decodeString(1205188650 - 14454, 1205188650 - 14786, outputSeed) + portNumber +
                    decodeString(1205188650 - 14496, -1205188650 + 46500, outputSeed) + connectionUUID, e)
      }
    }


    // Closing the client socket here makes a blocked read in the reader thread throw, so that
    // thread leaves its loop even without a timeout.
    connectionLifetime.onTermination {
      val terminationSeed = 104401859286609L.toInt()
      logger.debug {
        decodeString(-205779900 + 32546, -205779900 + 44178, terminationSeed) + clientSocket.port +
        decodeString(-205779900 + 32526, -205779900 + 40516, terminationSeed) + rdPort.rdPortState.valueOrThrow.readable() +
        decodeString(-205779900 + 32526, -205779900 + 40516, terminationSeed) + portNumber +
        decodeString(-205779900 + 32533, 205779900 - 59923, terminationSeed) + connectionUUID
      }
      try {
        logger.debug { decodeString(-205779900 + 32549, 205779900 - 31688, terminationSeed) + connectionUUID }

        if (!clientSocket.isClosed) {
          logger.trace { decodeString(-205779900 + 32548, 205779900 - 45799, terminationSeed) + connectionUUID }
          clientSocket.close()
        }
      }
      catch (e: Throwable) {
        logger.error(e)
      }

      // Removal runs on the EDT, like the add at the end of this method.
      application.invokeLater {
        rdPort.connections.remove(rdConnection)
      }
    }

    val threadName = decodeString(1154464560 - 27303, -1154464560 + 27458, seed) + connectionUUID
    // Created unstarted; the ready handler starts it. Being a daemon it never keeps the JVM alive.
    val thread = thread(start = false, isDaemon = true, name = threadName) {
      val readerSeed = 16867536129592L.toInt()
      var counter = 0
      logger.debug {
        decodeString(1199552640 + 6786, 1199552640 + 1029, readerSeed) + threadName +
        decodeString(1199552640 + 6787, -1199552640 + 8676, readerSeed)
      }
      // The single 4096-byte buffer is reused by every read, which is why each chunk is copied
      // before it is fired.
      val buffer = ByteArray(4096)
      // The lifetime is rechecked before every read, so a terminated connection stops after the
      // current read returns or fails.
      loop@while (connectionLifetime.isAlive) {
        try {
          logger.trace { decodeString(1199552640 + 6788, 1199552640 - 13405, readerSeed) + connectionUUID }
          val n = clientSocket.inputStream.read(buffer)
          when (n) {
            // -1 - EOF reached
            -1 -> {
              logger.debug { decodeString(1199552640 + 6789, 1199552640 + 12156, readerSeed) + connectionUUID }
              break@loop
            }
            // InputStream.read with a non-empty array returns at least one byte or -1, so 0 is
            // treated as an error and ends reading.
            0 -> {
              logger.error(decodeString(1199552640 + 6790, 1199552640 - 8942, readerSeed) + connectionUUID)
              break@loop
            }
            else -> sentBytesCounter.add(n.toLong())
          }
          logger.trace {
            decodeString(1199552640 + 6791, -1199552640 - 13775, readerSeed) + counter +
            decodeString(1199552640 + 6808, -1199552640 - 9620, readerSeed) + n +
            decodeString(1199552640 + 6832, -1199552640 + 2624, readerSeed) + connectionUUID
          }
          // take(n) copies only the bytes just read, so the next read cannot overwrite data
          // already handed to the signal. counter is a zero-based per-connection sequence number:
          // the first chunk is 0, the second 1.
          rdConnection.toDestinationSocket.fire(DebugTrafficInfo(counter, buffer.take(n).toByteArray()))
          counter++
        }
        catch (e: SocketTimeoutException) {
          logger.debug {
            decodeString(1199552640 + 6809, 1199552640 + 10547, readerSeed) + clientSocket.soTimeout +
            decodeString(1199552640 + 6810, -1199552640 - 7164, readerSeed) + connectionUUID
          }
          break@loop
        }
        catch (e: IOException) {
          logger.warn(decodeString(1199552640 + 6812, -1199552640 + 8695, readerSeed) + e.javaClass +
                      decodeString(1199552640 + 6813, 1199552640 - 9453, readerSeed) +
                      (e.message ?: decodeString(1199552640 + 6811, 1199552640 + 7718, readerSeed)) +
                      decodeString(1199552640 + 6814, -1199552640 + 7652, readerSeed) + connectionUUID)
          break@loop
        }
        catch (e: Throwable) {
          logger.error(decodeString(1199552640 + 6815, 1199552640 + 12923, readerSeed) + connectionUUID, e)
          break@loop
        }
      }
      logger.debug { decodeString(1199552640 + 6800, 1199552640 + 12590, readerSeed) + connectionUUID }
      // Whatever ended the loop, the peer learns the client sends no more; if the socket is fully
      // closed it also learns the client accepts no more.
      rdConnection.acceptedConnectionSocketInputShutdown.fire(Unit)
      if (clientSocket.isClosed) {
        logger.debug { decodeString(1199552640 + 6801, -1199552640 + 11269, readerSeed) + connectionUUID }
        rdConnection.acceptedConnectionSocketOutputShutdown.fire(Unit)
      }
      logger.debug(decodeString(1199552640 + 6802, 1199552640 - 1823, readerSeed) + threadName +
                   decodeString(1199552640 + 6803, -1199552640 - 6383, readerSeed))
    }

    // Reading starts only once the connection reports ready, so no bytes are fired before the
    // other side is listening.
    rdConnection.ready.advise(connectionLifetime) {
      logger.debug { decodeString(-1236383310 + 55935, 1236252240 + 64860, 100260480235805L.toInt()) + connectionUUID }
      thread.start()
    }

    logger.debug {
      decodeString(1154464560 - 27304, -1154464560 + 44196, seed) + clientSocket.port +
      decodeString(1154464560 - 27300, 1154464560 - 18906, seed) + rdPort.rdPortState.valueOrThrow.readable() +
      decodeString(1154464560 - 27300, 1154464560 - 18906, seed) + portNumber +
      decodeString(1154464560 - 27305, -1154464560 + 36263, seed) + connectionUUID
    }

    // The connection is published only after all its handlers are advised, so observers never see
    // a connection whose signals are not yet wired.
    application.invokeLater({
                              rdPort.connections.add(rdConnection)
                            }, ModalityState.any())
  }

  /**
   * Returns an unstarted thread; callers assign it and then start it. The thread name reads
   * rdPortState.valueOrThrow, so the state must already be set.
   */
  private fun createListeningThread(serverSocket: ServerSocket): Thread {
    val seed = 120192976166891L.toInt()
    val portNumber = rdPort.portNumber
    return thread(start = false, isDaemon = true,
                  name = decodeString(-1683594150 - 24952, -1683594150 + 5120, seed) + rdPort.rdPortState.valueOrThrow.readable() +
                         decodeString(-1683594150 - 24946, -1683594150 - 16680, seed) + portNumber) {
      val listenSeed = 10505889089832L.toInt()
      logger.info(decodeString(399108150 - 21553, 399108150 + 5079, listenSeed) + rdPort.rdPortState.valueOrThrow.readable() +
                  decodeString(399108150 - 21515, 399108150 - 12869, listenSeed) + portNumber)

      // Checks the wrapper lifetime between accepts; with a positive acceptTimeout each timeout
      // returns here for a recheck.
      while (lifetime.isAlive) {
        try {
          val clientSocket = serverSocket.accept()

          // The lifetime may have ended while accept was blocked; the late client is closed and
          // the loop stops.
          if (lifetime.isAlive) {
            logger.trace {
              decodeString(399108150 - 21552, -399108150 + 11695, listenSeed) + clientSocket.port +
              decodeString(399108150 - 21515, 399108150 - 12869, listenSeed) + rdPort.rdPortState.valueOrThrow.readable() +
              decodeString(399108150 - 21515, 399108150 - 12869, listenSeed) + portNumber
            }
            monitorOneConnection(clientSocket)
          }
          else {
            logger.trace { decodeString(399108150 - 21551, -399108150 + 21351, listenSeed) }
            clientSocket.close()
            break
          }
        }
        catch (e: SocketTimeoutException) {
          // Continue listening
        }
        catch (e: SocketException) {
          // Raised when the socket is closed by lifetime termination or by changeListeningSocket,
          // which ends this thread.
          logger.warn(decodeString(399108150 - 21438, -399108150 - 4526, listenSeed), e)
          break
        }
        catch (e: Throwable) {
          logger.error(e)
          break
        }
      }

      // Closes the socket however the loop ended, so an error exit still releases the port.
      try {
        if (!serverSocket.isClosed) {
          serverSocket.close()
        }
      }
      catch (e: Throwable) {
        logger.warn(e)
      }

      logger.info(decodeString(399108150 - 21437, -399108150 + 18330, listenSeed) + rdPort.rdPortState.valueOrThrow.readable() +
                  decodeString(399108150 - 21515, 399108150 - 12869, listenSeed) + portNumber)
    }
  }

  companion object {
    /**
     * Built once when the class is initialized; both arrays have 67 slots.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache filled lazily by decodeString so each slot is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(67)

    /**
     * One logger shared by all wrappers and their threads.
     */
    val logger = Logger.getInstance(ServerSocketWrapper::class.java)

    // Splits the packed string data into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(67)
      var count = 0
      var data = ""
      // The first block starts with an 8-character chunk and mask 27; the second switches to 23
      // and 61.
      var chunkLength = 8
      var position = -1
      var mask = 27
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The salt repeats every seven characters of a chunk, and each character is XORed with
          // mask XOR salt.
          val salt = when (j % 7) {
            0 -> 101
            1 -> 11
            2 -> 118
            3 -> 50
            4 -> 2
            5 -> 41
            else -> 37
          }
          chars[j] = (chars[j].code xor (mask xor salt)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character after a chunk gives the next chunk's length, and the increment at the loop
        // top skips over it.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        // The loop handles exactly two blocks: after the first it resets position, length and mask
        // for the second, and after the second it returns.
        if (secondBlock) {
          break
        }
        data = ""
        chunkLength = 23
        position = -1
        mask = 61
        secondBlock = true
      }
      return strings
    }

    // Decodes one of the packed strings once and caches the result
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Callers pass index and key as arithmetic expressions; XOR with the seed and a constant,
      // keeping the low 16 bits, selects the slot.
      val slot = (index xor seed xor 0x1d10) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks an offset from this fixed table, which
      // both running keys subtract.
      val offset = when (chars[0].code and 0xff) {
        0 -> 230
        1 -> 67
        2 -> 94
        3 -> 92
        4 -> 96
        5 -> 62
        6 -> 136
        7 -> 102
        8 -> 55
        9 -> 137
        10 -> 107
        11 -> 23
        12 -> 103
        13 -> 87
        14 -> 175
        15 -> 72
        16 -> 212
        17 -> 129
        18 -> 159
        19 -> 71
        20 -> 18
        21 -> 224
        22 -> 79
        23 -> 144
        24 -> 192
        25 -> 88
        26 -> 197
        27 -> 166
        28 -> 226
        29 -> 84
        30 -> 182
        31 -> 177
        32 -> 95
        33 -> 190
        34 -> 114
        35 -> 134
        36 -> 89
        37 -> 146
        38 -> 237
        39 -> 28
        40 -> 118
        41 -> 43
        42 -> 98
        43 -> 70
        44 -> 176
        45 -> 154
        46 -> 239
        47 -> 54
        48 -> 155
        49 -> 147
        50 -> 45
        51 -> 90
        52 -> 22
        53 -> 241
        54 -> 124
        55 -> 37
        56 -> 20
        57 -> 221
        58 -> 243
        59 -> 27
        60 -> 165
        61 -> 66
        62 -> 14
        63 -> 57
        64 -> 26
        65 -> 139
        66 -> 233
        67 -> 123
        68 -> 53
        69 -> 217
        70 -> 173
        71 -> 117
        72 -> 34
        73 -> 112
        74 -> 29
        75 -> 126
        76 -> 7
        77 -> 156
        78 -> 219
        79 -> 120
        80 -> 24
        81 -> 33
        82 -> 207
        83 -> 69
        84 -> 208
        85 -> 200
        86 -> 206
        87 -> 203
        88 -> 30
        89 -> 86
        90 -> 115
        91 -> 185
        92 -> 238
        93 -> 205
        94 -> 100
        95 -> 104
        96 -> 218
        97 -> 40
        98 -> 199
        99 -> 73
        100 -> 85
        101 -> 110
        102 -> 56
        103 -> 99
        104 -> 231
        105 -> 179
        106 -> 83
        107 -> 131
        108 -> 106
        109 -> 130
        110 -> 15
        111 -> 42
        112 -> 158
        113 -> 127
        114 -> 125
        115 -> 46
        116 -> 252
        117 -> 97
        118 -> 141
        119 -> 138
        120 -> 2
        121 -> 171
        122 -> 39
        123 -> 4
        124 -> 16
        125 -> 52
        126 -> 0
        127 -> 74
        128 -> 194
        129 -> 220
        130 -> 19
        131 -> 149
        132 -> 78
        133 -> 17
        134 -> 160
        135 -> 48
        136 -> 101
        137 -> 108
        138 -> 228
        139 -> 222
        140 -> 250
        141 -> 168
        142 -> 153
        143 -> 3
        144 -> 174
        145 -> 196
        146 -> 188
        147 -> 132
        148 -> 223
        149 -> 1
        150 -> 111
        151 -> 214
        152 -> 187
        153 -> 81
        154 -> 122
        155 -> 109
        156 -> 38
        157 -> 202
        158 -> 193
        159 -> 225
        160 -> 143
        161 -> 128
        162 -> 105
        163 -> 169
        164 -> 145
        165 -> 247
        166 -> 255
        167 -> 60
        168 -> 8
        169 -> 148
        170 -> 13
        171 -> 49
        172 -> 164
        173 -> 82
        174 -> 21
        175 -> 59
        176 -> 210
        177 -> 133
        178 -> 234
        179 -> 249
        180 -> 61
        181 -> 183
        182 -> 162
        183 -> 113
        184 -> 142
        185 -> 216
        186 -> 64
        187 -> 186
        188 -> 80
        189 -> 240
        190 -> 227
        191 -> 10
        192 -> 58
        193 -> 254
        194 -> 11
        195 -> 51
        196 -> 150
        197 -> 50
        198 -> 75
        199 -> 242
        200 -> 253
        201 -> 245
        202 -> 5
        203 -> 157
        204 -> 184
        205 -> 191
        206 -> 135
        207 -> 229
        208 -> 161
        209 -> 93
        210 -> 211
        211 -> 244
        212 -> 65
        213 -> 121
        214 -> 47
        215 -> 140
        216 -> 91
        217 -> 172
        218 -> 116
        219 -> 246
        220 -> 180
        221 -> 201
        222 -> 32
        223 -> 63
        224 -> 68
        225 -> 209
        226 -> 236
        227 -> 44
        228 -> 181
        229 -> 215
        230 -> 41
        231 -> 178
        232 -> 163
        233 -> 25
        234 -> 198
        235 -> 119
        236 -> 151
        237 -> 251
        238 -> 76
        239 -> 248
        240 -> 152
        241 -> 170
        242 -> 12
        243 -> 6
        244 -> 36
        245 -> 31
        246 -> 232
        247 -> 204
        248 -> 195
        249 -> 189
        250 -> 235
        251 -> 213
        252 -> 9
        253 -> 77
        254 -> 167
        else -> 35
      }
      val mixedKey = key xor seed
      // Subtraction wraps into 0..255: a key byte of 10 with offset 67 gives -57, corrected to
      // 199.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key uses the second byte of the combined key, taken by masking to 16 bits and
      // shifting right by 8.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After a character is decoded, its key is rotated right by 3 within 8 bits and XORed
          // with the decoded character; for example a key of 1 rotates to 32 before that XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls for the same slot return it at once.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
