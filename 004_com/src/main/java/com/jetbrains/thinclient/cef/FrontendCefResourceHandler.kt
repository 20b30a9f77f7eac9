/*
 * Serves one browser resource request by forwarding it over an rd protocol model and streaming the
 * reply back to CEF. processRequest starts the remote resourceRequest task and stores its
 * response. CEF then calls getResponseHeaders, which copies status, headers, length and redirect
 * from that stored response, and calls readResponse again and again, which drains a local buffer
 * and refills it one nextDataChunk call at a time. Every remote result is handled on
 * callbackScheduler and ends in callback.Continue or cancel, and cancel ends the lifetime that
 * both remote calls run under. Log texts come from an encoded table in the companion and are
 * decoded the first time they are used.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * Used only through log(), which checks isDebugEnabled before any message text is built or
 * decoded.
 */
private val LOG = logger<FrontendCefResourceHandler>()

/**
 * One instance serves one request. browserId and requestId appear only in log prefixes, and frame,
 * which may be null, is passed unchanged into the request model.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  companion object {
    /**
     * Filled once in init with 31 slots, in the order the chunks are read, and indexed by the
     * index that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a slot stays null until decryptString first decodes that
     * index.
     */
    private val decryptedStrings: Array<String?>

    init {
      // The encrypted string table is stored as length-prefixed chunks in two parts
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk has a fixed length of 5; each later length is read from the char just
      // after the previous chunk.
      var chunkLength = 5
      // Starts at -1 because the loop increments before reading, which also steps over each length
      // char. Trace: position becomes 0, chars 0..4 are read, position moves to 5, char 5 gives
      // the next length, and reading resumes at 6.
      var position = -1
      var key = 90
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          // The mask cycles with the char's offset modulo 7 inside its chunk and is combined with
          // the part's key, which is 90 in the first part and 22 in the second.
          val mask = when (i % 7) {
            0 -> 70
            1 -> 40
            2 -> 95
            3 -> 7
            4 -> 52
            5 -> 16
            else -> 63
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        // count only grows, so strings from the second part follow those of the first.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // When the first part runs out, the loop switches to the second part with a starting chunk
        // length of 2 and key 22; when the second part runs out, it stops.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        key = 22
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    // Decodes an entry of the encrypted string table on first use and caches it
    private fun decryptString(id: Int, salt: Int, key: Int): String {
      // The mask keeps the low 16 bits, so the index lies in 0..65535, but only 0..30 exist in the
      // arrays.
      val index = (id xor key xor 0xffffb989.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char selects a shift from a 256-way table; the else
        // branch is reached only for 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 250
          1 -> 34
          2 -> 224
          3 -> 148
          4 -> 91
          5 -> 159
          6 -> 66
          7 -> 46
          8 -> 94
          9 -> 145
          10 -> 102
          11 -> 78
          12 -> 42
          13 -> 90
          14 -> 104
          15 -> 32
          16 -> 120
          17 -> 194
          18 -> 238
          19 -> 7
          20 -> 114
          21 -> 52
          22 -> 135
          23 -> 26
          24 -> 190
          25 -> 154
          26 -> 197
          27 -> 226
          28 -> 58
          29 -> 40
          30 -> 72
          31 -> 17
          32 -> 15
          33 -> 177
          34 -> 185
          35 -> 178
          36 -> 126
          37 -> 82
          38 -> 64
          39 -> 88
          40 -> 39
          41 -> 193
          42 -> 8
          43 -> 103
          44 -> 51
          45 -> 255
          46 -> 95
          47 -> 109
          48 -> 155
          49 -> 125
          50 -> 165
          51 -> 83
          52 -> 210
          53 -> 172
          54 -> 98
          55 -> 223
          56 -> 137
          57 -> 237
          58 -> 22
          59 -> 218
          60 -> 212
          61 -> 129
          62 -> 152
          63 -> 69
          64 -> 242
          65 -> 47
          66 -> 25
          67 -> 59
          68 -> 221
          69 -> 75
          70 -> 236
          71 -> 123
          72 -> 192
          73 -> 241
          74 -> 142
          75 -> 3
          76 -> 55
          77 -> 6
          78 -> 85
          79 -> 1
          80 -> 80
          81 -> 203
          82 -> 147
          83 -> 21
          84 -> 134
          85 -> 161
          86 -> 149
          87 -> 81
          88 -> 27
          89 -> 143
          90 -> 45
          91 -> 156
          92 -> 171
          93 -> 248
          94 -> 110
          95 -> 213
          96 -> 124
          97 -> 230
          98 -> 173
          99 -> 77
          100 -> 138
          101 -> 9
          102 -> 4
          103 -> 202
          104 -> 204
          105 -> 89
          106 -> 153
          107 -> 43
          108 -> 18
          109 -> 100
          110 -> 38
          111 -> 36
          112 -> 233
          113 -> 150
          114 -> 50
          115 -> 96
          116 -> 108
          117 -> 84
          118 -> 2
          119 -> 57
          120 -> 139
          121 -> 116
          122 -> 20
          123 -> 113
          124 -> 130
          125 -> 222
          126 -> 175
          127 -> 74
          128 -> 68
          129 -> 220
          130 -> 245
          131 -> 231
          132 -> 92
          133 -> 33
          134 -> 11
          135 -> 244
          136 -> 24
          137 -> 48
          138 -> 191
          139 -> 107
          140 -> 176
          141 -> 117
          142 -> 243
          143 -> 54
          144 -> 70
          145 -> 160
          146 -> 115
          147 -> 168
          148 -> 49
          149 -> 229
          150 -> 5
          151 -> 87
          152 -> 0
          153 -> 182
          154 -> 65
          155 -> 164
          156 -> 249
          157 -> 198
          158 -> 163
          159 -> 99
          160 -> 167
          161 -> 141
          162 -> 246
          163 -> 157
          164 -> 79
          165 -> 16
          166 -> 188
          167 -> 119
          168 -> 184
          169 -> 61
          170 -> 37
          171 -> 254
          172 -> 44
          173 -> 211
          174 -> 105
          175 -> 247
          176 -> 128
          177 -> 252
          178 -> 106
          179 -> 225
          180 -> 195
          181 -> 144
          182 -> 30
          183 -> 253
          184 -> 151
          185 -> 208
          186 -> 214
          187 -> 140
          188 -> 14
          189 -> 13
          190 -> 206
          191 -> 73
          192 -> 196
          193 -> 205
          194 -> 234
          195 -> 179
          196 -> 200
          197 -> 41
          198 -> 56
          199 -> 132
          200 -> 86
          201 -> 166
          202 -> 60
          203 -> 183
          204 -> 29
          205 -> 71
          206 -> 239
          207 -> 136
          208 -> 31
          209 -> 19
          210 -> 186
          211 -> 76
          212 -> 235
          213 -> 207
          214 -> 127
          215 -> 23
          216 -> 187
          217 -> 219
          218 -> 201
          219 -> 62
          220 -> 118
          221 -> 240
          222 -> 174
          223 -> 180
          224 -> 169
          225 -> 181
          226 -> 170
          227 -> 53
          228 -> 63
          229 -> 146
          230 -> 111
          231 -> 93
          232 -> 189
          233 -> 101
          234 -> 227
          235 -> 199
          236 -> 122
          237 -> 158
          238 -> 133
          239 -> 97
          240 -> 232
          241 -> 162
          242 -> 10
          243 -> 216
          244 -> 131
          245 -> 217
          246 -> 121
          247 -> 209
          248 -> 251
          249 -> 28
          250 -> 12
          251 -> 67
          252 -> 228
          253 -> 112
          254 -> 215
          else -> 35
        }
        val mixed = salt xor key
        // Low byte of salt xor key minus the shift, wrapped into 0..255. Example: low byte 10 with
        // shift 34 gives -24, then 232.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses the second byte of salt xor key, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the decoded char. Each
            // char therefore depends on every earlier char of the same parity, so decoding must
            // start at index 0.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return the cached string without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  // Owns both remote calls; cancel() terminates it.
  private val lifetime = LifetimeDefinition()

  // Set only in the success branch of processRequest. getResponseHeaders and readResponse read it,
  // so they must run after that callback, or Kotlin throws UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse
  // The registry value is clamped to 1..1024 with a default of 16, then multiplied by 1024, so the
  // default gives 16384 bytes. The key name comes from the string table.
  private val packetSize = Registry.intValue(
    decryptString(1316204940 + (-31596).toChar().code, -1316204940 - 29169, 111826747232171L.toInt()),
    16, 1, 1024) * 1024
  // flip on a new buffer sets the limit to 0, so remaining() is 0 and the first readResponse
  // fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof: Boolean = false

  // Always returns true at once; the request goes on asynchronously and CEF is resumed through
  // callback.
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log {
      decryptString(1263908010 - (-12760).toChar().code, -1263908010 - -(-10033).toChar().code,
                    1768262688539L.toInt()) + request
    }
    val requestModel = RdCefResourceRequest(request.toModel(), frame)

    // The result handler runs on callbackScheduler, and the call is tied to lifetime.
    model.resourceRequest.startAndAdviseOn(
      lifetime,
      callbackScheduler,
      requestModel
    ) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success<RdCefResponse> -> {
          responseModel = taskResult.value
          log {
            val stringKey = 98625706107889L.toInt()
            decryptString(-372107730 - -1083, -372107730 - -15012, stringKey) + responseModel.printToString()
          }
          // A negative status from the remote side is treated as failure and cancels the request
          // instead of continuing.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log {
            decryptString(717739320 - (-5175).toChar().code, 717608250 + (-19139).toChar().code,
                          93234432397556L.toInt())
          }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log {
            decryptString(-989316360 - 26520, -989316360 + -(-18139).toChar().code, 69708835578L.toInt())
          }
          callback.cancel()
        }
      }
    }
    return true
  }

  // Runs after callback.Continue in processRequest and only copies fields from responseModel.
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log {
      decryptString(1710332430 + (-19654).toChar().code, -1710332430 + -(-8546).toChar().code,
                    22396544087252L.toInt())
    }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps the last value for each name, so duplicate header names collapse to one
    // entry.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  // Example with the default 16384-byte buffer: a full 16384-byte chunk leaves no room, so eof
  // stays false and another chunk is fetched. A 5000-byte chunk sets eof; with 8192 requested, one
  // call copies 5000, and the next call finds the buffer empty and eof set and returns false to
  // end the stream.
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    if (buffer.remaining() > 0) {
      val copied = bytesToRead.coerceAtMost(buffer.remaining())
      buffer.get(dataOut, 0, copied)
      bytesRead.set(copied)
      log {
        val stringKey = 67897027213171L.toInt()
        decryptString(2110751280 + 3260, 2110751280 + 10723, stringKey) + copied +
        decryptString(2110751280 + 3261, -2110751280 - 7934, stringKey)
      }
      return true
    }
    // No bytes are delivered in this call, whether the stream ends here or waits for the next
    // chunk.
    bytesRead.set(0)
    if (eof) {
      log { decryptString(-1835373210 - 7500, -1835373210 - 24542, 81528904608139L.toInt()) }
      return false
    }
    // Resets position and limit before the new chunk is written; capacity is sent as the size to
    // request.
    buffer.clear()
    log { decryptString(-1653316980 - 11158, 1653316980 + 19868, 30388546932582L.toInt()) }
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success<ByteArray> -> {
          buffer.put(taskResult.value)
          // a chunk that leaves room in the buffer is the last one
          eof = buffer.hasRemaining()
          // Makes the bytes just written readable from position 0.
          buffer.flip()
          log {
            val stringKey = 73129031952763L.toInt()
            decryptString(1376235000 - 23824, 1376235000 - (-32279).toChar().code, stringKey) + eof + ""
          }
          // Makes CEF call readResponse again, which then drains the refilled buffer.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log {
            decryptString(-470541300 - -30830, -470541300 - -(-22506).toChar().code, 51209365564904L.toInt())
          }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log {
            decryptString(1410313200 + (-6367).toChar().code, 1410444270 - (-14200).toChar().code,
                          122705805257348L.toInt())
          }
          callback.cancel()
        }
      }
    }
    // true with bytesRead 0 tells CEF that data will come later through callback.
    return true
  }

  override fun cancel() {
    log { decryptString(-1097186970 - 10187, 1097186970 + 681, 129421346709516L.toInt()) }
    // Ends the lifetime that the pending resourceRequest or nextDataChunk call was started under.
    lifetime.terminate()
  }

  // The lambda is evaluated only when debug logging is on. The message is prefixed with browserId
  // and requestId, separated by strings from the table.
  private fun log(messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) return
    val stringKey = 121984410789525L.toInt()
    messageProvider().let { message ->
      LOG.debug(decryptString(1250276730 + (-5737).toChar().code, -1250407800 - -(-10223).toChar().code, stringKey) +
                browserId +
                decryptString(1250276730 + (-5736).toChar().code, 1250407800 - (-16850).toChar().code, stringKey) +
                requestId +
                decryptString(1250276730 + (-5735).toChar().code, -1250407800 - -(-3628).toChar().code, stringKey) +
                message)
    }
  }
}
