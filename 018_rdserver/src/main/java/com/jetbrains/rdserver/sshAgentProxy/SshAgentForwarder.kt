/*
 * Serves a local SSH agent endpoint, a Unix domain socket or a Windows named pipe picked by
 * operating system, and relays the agent protocol to a remote side through the SshAgentConnection.
 * start launches a daemon thread running startForwarding, which opens the IPC, completes
 * agentStarted so that start can return, and then accepts clients one at a time until the lifetime
 * ends or the IPC closes. For each client, processAcceptedIPC reads length-prefixed messages, and
 * processIncomingMessage builds each reply in a buffer before writing it back with its length.
 * close, which also runs when the lifetime terminates, closes the IPC and so ends the accept loop.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException

/**
 * This class accepts connections from ssh agent using Ipc,
 * parses incoming messages and forwards them to server using provided [SshAgentConnection].
 * This class assumes that it _is_ a new agent and starts a forwarding server.
 *
 * It ignores [ipcKeyToReuse] if an ipc server with that key is already present.
 */
class SshAgentForwarder(
  val lifetime: Lifetime, private val sshRemoteAgentProxy: SshAgentConnection, private val ipcKeyToReuse: String?,
) {

  /**
   * Holds state shared by every instance: the logger, the IPC factory chosen once per process, and
   * the string tables with their cache.
   */
  companion object {
    // Per-position keys used to unpack the encoded string table
    private val STRING_CHUNK_KEYS = intArrayOf(62, 82, 63, 77, 108, 86, 89)

    // Key shifts selected by the first character of an encoded string
    private val STRING_KEY_SHIFTS = intArrayOf(
      104, 126, 116, 67, 72, 197, 90, 15, 17, 162, 133, 212, 123, 199, 244, 101,
      221, 107, 70, 37, 33, 95, 53, 99, 236, 75, 155, 251, 59, 187, 115, 97,
      175, 111, 131, 108, 27, 224, 32, 190, 177, 80, 20, 57, 25, 92, 113, 11,
      7, 102, 219, 235, 173, 152, 193, 253, 93, 213, 176, 54, 163, 189, 18, 148,
      246, 225, 88, 142, 149, 114, 16, 58, 245, 13, 250, 248, 237, 216, 188, 110,
      66, 178, 1, 167, 242, 106, 105, 227, 205, 55, 206, 29, 186, 68, 81, 10,
      198, 61, 140, 166, 228, 180, 226, 234, 146, 89, 209, 119, 172, 181, 154, 141,
      48, 222, 252, 21, 232, 96, 150, 135, 51, 151, 49, 241, 76, 100, 128, 41,
      200, 229, 161, 144, 238, 147, 179, 122, 14, 208, 160, 218, 164, 130, 231, 183,
      217, 40, 69, 22, 121, 136, 255, 240, 239, 233, 38, 170, 86, 145, 156, 118,
      129, 84, 153, 30, 50, 169, 143, 247, 94, 91, 46, 137, 254, 132, 63, 56,
      134, 243, 124, 28, 73, 174, 249, 64, 36, 207, 182, 9, 171, 201, 5, 112,
      202, 74, 0, 185, 117, 127, 223, 203, 85, 71, 4, 82, 6, 196, 168, 211,
      79, 230, 83, 103, 87, 120, 62, 52, 159, 45, 34, 2, 214, 165, 157, 39,
      35, 23, 204, 78, 3, 43, 47, 192, 98, 184, 191, 12, 210, 77, 158, 42,
      109, 24, 31, 195, 138, 19, 44, 215, 139, 8, 125, 220, 65, 26, 194, 60,
    )

    /**
     * Declared after STRING_CHUNK_KEYS and before ipcFactory because companion initializers run in
     * source order, and the else branch of ipcFactory calls decryptString, which reads both
     * tables.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Caches decryptString results by slot, so each slot is decoded at most once; it has the same
     * 34 entries as the encoded table.
     */
    private val decodedStrings = arrayOfNulls<String>(34)

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)
    /**
     * Evaluated once when the class loads; on a platform that is neither Unix nor Windows, error
     * throws and the companion initializer fails.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error(decryptString(-1910214180 - 64817, -1910345250 + 43833, 75151427446151L.toInt()))
    }

    // Splits the two encoded blobs into length-prefixed chunks and unmasks each chunk
    private fun decodeStringTable(): Array<String?> {
      // Holds at most 34 chunks; count moves forward by one for each chunk across both blobs.
      val table = arrayOfNulls<String>(34)
      var count = 0
      for ((blob, firstChunkLength, blobKey) in listOf(Triple("", 8, 12), Triple("", 16, 76))) {
        var chunkLength = firstChunkLength
        // Starts at -1 so the increment at the top of the loop steps over the length character,
        // e.g. the first chunk covers 0 until 8, position becomes 8, blob[8] gives the next length
        // L, and the next chunk covers 9 until 9+L.
        var position = -1
        while (true) {
          position++
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          for (j in chars.indices) {
            // Because the per-position key repeats every 7 characters, the mask for a character
            // depends only on its index within the chunk and on the blob's key.
            chars[j] = (chars[j].code xor (blobKey xor STRING_CHUNK_KEYS[j % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) break
          chunkLength = blob[position].code
        }
      }
      return table
    }

    /**
     * Maps index xor seed xor 0x510d, cut to 16 bits, to a slot that must fall in 0..33. The two
     * rolling keys come from the low and second bytes of key xor seed, minus a shift picked by the
     * first character; for example, a low byte of 16 with a shift of 104 gives -88, which wraps to
     * 168.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0x510d) and 0xffff
      decodedStrings[slot]?.let { return it }
      // The !! throws NullPointerException if the slot was never filled by decodeStringTable.
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = STRING_KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the character just decoded, so each
          // even-position character depends on every earlier even-position one; the odd positions
          // work the same way with their own key.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      return String(chars).intern().also { decodedStrings[slot] = it }
    }
  }

  init {
    // Failures from close are logged rather than thrown, so termination of the lifetime continues.
    lifetime.onTermination { runCatching { close() }.getOrLogException(logger) }
  }

  /**
   * Created unstarted so that start controls when it runs; it is a daemon, so it does not keep the
   * JVM alive. Anything that escapes startForwarding is logged here.
   */
  private val forwardingThread = thread(start = false, isDaemon = true,
                                        name = decryptString(890358510 + 12472, 890358510 - 17722,
                                                             120139715553961L.toInt())) {
    try {
      startForwarding()
    }
    catch (e: Throwable) {
      logger.error(decryptString(737793030 + 26297, 737793030 + 24124, 17038873095085L.toInt()), e)
    }
  }

  /**
   * Completed once the IPC is open, or completed exceptionally if opening or the loop fails; a
   * later completion after the first has no effect.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  val ipcKey: String by lazy {
    // Reuses the given key only when no IPC with that key exists yet; a null or taken key leads to
    // a generated one, and the lazy delegate keeps the result fixed.
    ipcKeyToReuse?.takeIf { !ipcFactory.exists(it) } ?: return@lazy ipcFactory.generateKey()
  }

  /**
   * Created on first access, normally by open on the forwarding thread; calling close before start
   * also creates it.
   */
  private val agentIpc by lazy { ipcFactory.create(ipcKey) }

  @get:TestOnly
  val sshAgentIpc: SshAgentIpc get() = agentIpc

  private fun startForwarding() {
    val seed = 81310393131810L.toInt()
    try {
      agentIpc.open()
      agentStarted.complete(Unit)
      logger.info(decryptString(-1927777560 + 48964, 1927777560 - 47661, seed))
      // Clients are served one at a time, so a second client waits until the first one's streams
      // are closed by use.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          agentIpc.accept().use { incomingStreams ->
            logger.info(decryptString(-1927777560 + 48963, -1927777560 + 39125, seed))
            try {
              processAcceptedIPC(incomingStreams)
            }
            catch (e: ClosedChannelException) {
              // Rethrown so the outer catch ends the loop; any other failure is only logged, and
              // the next client is accepted.
              throw e
            }
            catch (e: Throwable) {
              logger.error(decryptString(-1927777560 + 48962, 1927777560 - 63726, seed), e)
            }
          }
        } catch (e: ClosedChannelException) {
          logger.info(decryptString(-1927777560 + 48961, 1927777560 - 37563, seed) + agentIpc.key +
                      decryptString(-1927777560 + 48960, 1927777560 - 43036, seed) + e.message)
          // The return still runs the finally block, so the IPC is closed and cleaned up.
          return
        }
      }
    }
    catch (e: IOException) {
      logger.error(decryptString(-1927777560 + 48956, 1927777560 - 53421, seed), e)
      agentStarted.completeExceptionally(e)
    }
    catch (e: Throwable) {
      logger.error(decryptString(-1927777560 + 48952, -1927777560 + 58197, seed), e)
      agentStarted.completeExceptionally(e)
    }
    finally {
      // Runs on every exit path, so close and cleanup happen even after a normal end of the loop;
      // a cleanup failure is only a warning.
      try {
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decryptString(-1927777560 + 48955, 1927777560 - 52465, seed), e)
      }
      logger.trace(decryptString(-1927777560 + 48954, 1927777560 - 39003, seed) + agentIpc.key)
      runCatching { agentIpc.cleanup() }.onFailure {
        logger.warn(decryptString(-1927777560 + 48953, -1927777560 + 48512, seed) + it.message)
      }
    }
  }

  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val seed = 139585997913101L.toInt()
    DataInputStream(streams.inputStream).use { inputStream ->
      DataOutputStream(streams.outputStream).use { outputStream ->
        try {
          while (true) {
            // DataInputStream reads a 4-byte big-endian length, which frames each agent message.
            val messageBodyLength = inputStream.readInt()
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(-439215570 + 21218, -439215570 + 22922, seed) + messageBodyLength)
            }
            val messageBody = inputStream.readNBytes(messageBodyLength)
            // Parsing each body from its own buffer keeps a handler from reading into the next
            // message.
            DataInputStream(ByteArrayInputStream(messageBody)).use { incomingMessageDataStream ->
              processIncomingMessage(incomingMessageDataStream, outputStream)
            }
          }
        }
        catch (e: EOFException) {
          // EOF on the length read means the client disconnected; this ends only this client's
          // session.
          logger.info(decryptString(-439215570 + 21219, -439215570 + 2312, seed))
        }
        catch (e: ClosedChannelException) {
          logger.info(decryptString(-439215570 + 21220, -439215570 + 9754, seed))
          // Propagates to startForwarding, which stops accepting.
          throw e
        }
        catch (e: Throwable) {
          logger.error(decryptString(-439215570 + 21221, -439215570 + 7566, seed), e)
        }
      }
    }
  }

  /**
   * Reads the one-byte message type and writes a framed reply. For an unrecognized type nothing
   * goes into the buffer, so the client receives a zero length with an empty body.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val seed = 86280635317029L.toInt()
    val messageType = incomingMessageStream.readByte()
    val responseBuffer = ByteArrayOutputStream()
    val responseMessageStream = DataOutputStream(responseBuffer)
    when (messageType) {
      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3876, -962709150 - 11248, seed))
        }
        val identities = try {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-962709150 - 3875, 962709150 + 11704, seed), e)
          // A remote failure becomes an empty list, so the client gets an identities answer with a
          // count of 0 instead of a failure.
          listOf()
        }
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3890, 962709150 + 13058, seed))
        }
        responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        responseMessageStream.writeInt(identities.size)
        // Each identity is written as certBlob and then signature, each preceded by its 4-byte
        // length.
        identities.forEach { (certBlob, signature) ->
          responseMessageStream.writeInt(certBlob.size)
          responseMessageStream.write(certBlob)
          responseMessageStream.writeInt(signature.size)
          responseMessageStream.write(signature)
        }
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3878, -962709150 + 3783, seed))
        }
        val extensionType = incomingMessageStream.readUTF()
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3877, 962709150 + 9803, seed) + extensionType)
        }
        // Every extension request is answered with failure, whatever extensionType is.
        responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3889, -962709150 - 1287, seed))
        }
        // Reads fields in wire order: key blob, data to be signed and then flags, with both byte
        // fields prefixed by an int length.
        val keyBlobLen = incomingMessageStream.readInt()
        val keyBlob = incomingMessageStream.readNBytes(keyBlobLen)
        val dataToBeSignedLen = incomingMessageStream.readInt()
        val dataToBeSigned = incomingMessageStream.readNBytes(dataToBeSignedLen)
        val flags = incomingMessageStream.readInt().toUInt()
        // Not wrapped in try, so an exception here reaches processAcceptedIPC, is logged there and
        // ends this client's session.
        val signatureResult = sshRemoteAgentProxy.sign(SignRequestArg(keyBlob, dataToBeSigned, flags,
                                                                      agentIpc.requesterProcessInfo))
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3888, 962709150 + 5299, seed))
        }
        when (signatureResult) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(-962709150 - 3887, -962709150 + 11053, seed))
            }
            responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            responseMessageStream.writeInt(signatureResult.signature.size)
            responseMessageStream.write(signatureResult.signature)
          }
          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(-962709150 - 3886, -962709150 + 16687, seed))
            }
            responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }
      else -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-962709150 - 3885, -962709150 + 14369, seed) + messageType)
        }
      }
    }
    val preparedResponse = responseBuffer.toByteArray()
    // For example, a one-byte failure reply goes out as length 1 followed by that byte.
    dataOutputStream.writeInt(preparedResponse.size)
    dataOutputStream.write(preparedResponse)
  }

  suspend fun start() {
    // A thread that has already finished is not alive either, and Thread.start then throws
    // IllegalThreadStateException.
    require(!forwardingThread.isAlive) {
      decryptString(-1917947310 - 49545, 1917947310 + 33990, 4413308395994L.toInt())
    }
    forwardingThread.start()
    // Suspends until the IPC is open, and rethrows the failure if opening it failed.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Returns when the thread ends or the timeout passes, with no sign of which happened; a
    // timeout of 0 waits without limit.
    forwardingThread.join(timeoutMs)
  }

  /**
   * Stays true until startForwarding returns.
   */
  fun isAlive() = forwardingThread.isAlive

  @Throws(IOException::class)
  fun close() {
    // The accept loop ends once accept throws ClosedChannelException or isOpen becomes false.
    agentIpc.close()
  }
}
