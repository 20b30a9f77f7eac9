/*
 * Adds causality metadata to outgoing RPC call requests and waits on the clock carried by incoming
 * call results. A request first gets the client clock of the bound database, compressed and
 * encoded as JSON. It then gets the last queued request id of the live frontend session. Each step
 * leaves the request unchanged when its data is unavailable. For a result, a clock found in its
 * metadata is awaited before interceptCallResult returns, and a timeout surfaces as
 * RpcCausalityTimeout. Metadata keys and log texts all come from decodeString, which reads entries
 * that unpackStrings fills once when the object is initialized.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Filled once at initialization; decodeString reads entries by slot and requires the slot to be
   * non-null.
   */
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Cache indexed by the same slot as encodedStrings, so each entry is unmasked at most once and
   * then reused.
   */
  private val decodedStrings = arrayOfNulls<String>(10)

  // Chooses the starting mask of an entry from its first character
  private val saltTable = intArrayOf(
    211, 239, 85, 215, 177, 81, 80, 97, 247, 128, 73, 83, 104, 147, 76, 134,
    192, 38, 29, 22, 226, 94, 196, 46, 249, 218, 253, 159, 57, 0, 149, 51,
    241, 157, 228, 41, 35, 93, 30, 105, 90, 9, 208, 220, 15, 233, 27, 5,
    178, 251, 148, 179, 171, 188, 160, 91, 75, 61, 168, 113, 121, 54, 138, 1,
    141, 246, 146, 172, 108, 142, 186, 40, 52, 59, 230, 224, 185, 182, 26, 60,
    219, 242, 174, 107, 229, 199, 88, 234, 63, 56, 232, 237, 214, 184, 106, 102,
    99, 49, 201, 95, 120, 119, 202, 175, 43, 13, 130, 255, 98, 16, 162, 133,
    136, 112, 248, 67, 223, 143, 20, 111, 114, 187, 193, 96, 238, 164, 245, 131,
    123, 135, 173, 145, 71, 92, 154, 65, 87, 198, 117, 25, 19, 169, 48, 62,
    127, 240, 195, 78, 163, 10, 158, 207, 222, 176, 14, 153, 217, 12, 55, 6,
    191, 4, 221, 212, 84, 36, 132, 161, 33, 100, 115, 183, 216, 47, 8, 144,
    206, 70, 66, 203, 118, 74, 24, 21, 139, 213, 7, 72, 236, 197, 32, 50,
    170, 116, 180, 122, 2, 89, 28, 69, 254, 181, 205, 45, 68, 189, 190, 252,
    151, 37, 125, 11, 209, 44, 225, 150, 53, 140, 156, 129, 165, 79, 42, 244,
    109, 18, 39, 103, 23, 137, 124, 194, 82, 155, 17, 86, 64, 34, 204, 227,
    126, 152, 235, 243, 200, 58, 167, 77, 166, 250, 3, 31, 110, 210, 231, 101,
  )

  private val log: KLogger = KLoggers.logger<ClientCausalityRequestInterceptor>()

  /**
   * Nullable so that a JSON null decodes to null, which interceptCallResult treats as no clock.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> =
    PatchEngineSynchronizationData.serializer().nullable

  /**
   * Clock first, then patch engine data; each step either returns the request as is or a copy with
   * one more meta entry.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return request
      .withClock()
      .withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    val stringKey = 20879212007913L
    // Coroutines carrying WithoutCausalityContextElement opt out of clock propagation.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      return this
    }
    // db() needs a bound DbContext, so this is checked before calling it.
    if (!DbContext.isBound()) {
      return this
    }
    val clock = db().clientClock ?: return this
    val json = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    // Map plus replaces any value already stored under the same key.
    val newMeta = meta + (decodeString(-1375978243, 1375970897, stringKey.toInt()) to json)
    return copy(meta = newMeta)
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val stringKey = 38347177509695L
    // With no frontend session, or a disposed one, nothing is attached.
    val session = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return this
    if (session.isDisposed) {
      return this
    }
    val lastRequestId = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // -1 means no request has been queued, so there is no id to synchronize with.
    if (lastRequestId == -1L) {
      return this
    }
    val data = PatchEngineSynchronizationData(lastRequestId)
    val json = Json.encodeToJsonElement(patchEngineSerializer, data)
    val newMeta = meta + (decodeString(-1709494738, -1709499301, stringKey.toInt()) to json)
    return copy(meta = newMeta)
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val stringKey = 90366527439328L
    // Results lacking this entry, or whose entry decodes to null, return at once without waiting.
    val json: JsonElement = result.meta[decodeString(-415535888, -415560231, stringKey.toInt())] ?: return
    val clock = Json.decodeFromJsonElement(clockSerializer, json) ?: return
    log.trace {
      decodeString(-415535885, -415549671, stringKey.toInt()) + coroutineContext[Transactor] +
      decodeString(-415535886, 415532239, stringKey.toInt()) + clock
    }
    // The warning names the call via displayName, and the thrown RpcCausalityTimeout keeps the
    // original exception as its cause.
    try {
      clock.await()
    }
    catch (tewfc: TimedOutWaitingForClockException) {
      log.warn(tewfc) { displayName + decodeString(-415535875, -415558717, stringKey.toInt()) }
      throw RpcCausalityTimeout(decodeString(-415535876, 415555214, stringKey.toInt()), tewfc)
    }
  }

  // Splits the packed data into length-prefixed entries and unmasks each one
  private fun unpackStrings(): Array<String?> {
    // Each entry is a run of characters XORed with salt and the 7-value pattern by position. The
    // character after a run gives the next run's length. Two passes with different starting length
    // and salt fill the array, and each entry is interned.
    val entries = arrayOfNulls<String>(10)
    val pattern = intArrayOf(3, 20, 88, 96, 24, 124, 12)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    var chunkLength = 47
    var salt = 97
    var position = -1
    var secondPass = false
    while (true) {
      position++
      val chars = packed.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (salt xor pattern[j % 7])).toChar()
      }
      entries[count++] = String(chars).intern()
      position += chunkLength
      if (position < packedLength) {
        chunkLength = packed[position].code
        continue
      }
      if (secondPass) {
        break
      }
      packed = ""
      packedLength = packed.length
      chunkLength = 29
      position = -1
      salt = 17
      secondPass = true
    }
    return entries
  }

  // Unmasks an entry with two rolling keys, one for even and one for odd positions, and caches the result
  private fun decodeString(index: Int, seed: Int, key: Int): String {
    // The slot is the low 16 bits of index, key and a fixed constant XORed together. It must land
    // within the 10 slots of both arrays.
    val slot = (index xor key xor 0xffffed15.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      val salt = saltTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even-position key starts from the low byte of seed xor key, and the odd key from the
      // next byte. Each has salt subtracted and wraps back into 0..255.
      var even = (mixed and 0xff) - salt
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - salt
      if (odd < 0) {
        odd += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // The key rotates right by 3 within 8 bits and is XORed with the just-unmasked
          // character, so each output depends on earlier ones of the same parity. For example,
          // even 0x81 rotates to 0x30 before the XOR.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
