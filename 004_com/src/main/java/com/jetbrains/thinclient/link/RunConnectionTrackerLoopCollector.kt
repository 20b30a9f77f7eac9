/*
 * Handles each link message by dropping the current connection, handing a new link to a connection
 * that is still running, or probing the link and then either launching a new connection coroutine
 * or ending the loop. The flow calls emit once per message. emit reads and writes two Ref holders
 * owned by the caller: lastConnection, the running process, and lastLink, the last link seen. It
 * launches connection coroutines in the scope it is given. Every log text is built by the
 * companion's decrypt, which reads tables filled once in the companion init and caches each result
 * by index.
 */
package com.jetbrains.thinclient.link

import com.intellij.ide.codewithme.ConsentProvider
import com.jetbrains.thinclient.reconnect.ConnectionProbe
import com.jetbrains.thinclient.reconnect.ConnectionSettings
import com.jetbrains.thinclient.reconnect.probe.ProbeRedirect
import com.jetbrains.thinclient.reconnect.probe.ProbeSuccess
import com.jetbrains.thinclient.reconnect.probe.ProbeUnreachable
import com.jetbrains.thinclient.reconnect.probe.ProbeVersionMismatch
import com.jetbrains.thinclient.reconnect.services.AppServices
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Flow collector body for [LinkConnectionLoop.runConnectionTrackerLoop].
 *
 * Reacts to each [LinkMessage] from the input flow by either:
 * - Cancelling the current connection ([LinkConnectionLoop.Disconnect])
 * - Handing the new link to the running connection's url flow while its job is active
 * - Probing the link and launching a new connection process
 * - Terminating the loop for the other probe results
 */
internal class RunConnectionTrackerLoopCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI>,
  private val outer: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkMessage> {
  /**
   * A flow calls emit for one value at a time, so while this suspends (waiting for a cancelled
   * job, or probing), the next message waits; messages are handled strictly in order.
   */
  override suspend fun emit(request: LinkMessage) {
    // The same value, truncated by toInt, is passed as the key to every decrypt call here, so each
    // string id below only works together with this key.
    val stringKey = 56135951318763L
    // The when has no else, so these two branches must cover every LinkMessage. Only NewConnection
    // gets past it, because Disconnect returns.
    val newLink = when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(
          decrypt(
            -728749200 - -686,
            -728749200 - -11066,
            stringKey.toInt(),
          ),
        )
        // cancelAndJoin waits until the job has finished, so runConnection has stopped before the
        // reference is cleared. With no stored process, nothing is cancelled.
        lastConnection.element?.job?.cancelAndJoin()
        // With the holder cleared, the next NewConnection skips the reuse path and probes its link
        // again.
        lastConnection.element = null
        // Returning here skips the consent check, so lastLink keeps its value across a disconnect.
        // Reconnecting to that same link later leaves consent as it was.
        return
      }

      is LinkConnectionLoop.NewConnection -> request.url
    }

    // On a link change, reset the consent flag and remember the link.
    if (lastLink.element != newLink) {
      // Consent is reset only when the link differs, so repeated messages for one link keep the
      // current granted state.
      ConsentProvider.getInstance().setGranted(false)
      lastLink.element = newLink
    }

    // Reuse the in-flight process while its job is still active.
    lastConnection.element?.takeIf { it.job.isActive }
      ?.also { process ->
        val urlFlow = process.urlFlow
        // The log shows the link the process is currently using, followed by the link that
        // replaces it.
        LinkConnectionLoop.logger.info(
          decrypt(
            -728749200 - -687,
            728749200 + 6080,
            stringKey.toInt(),
          ) +
              "${urlFlow.value.url}${decrypt(
                  -728749200 - -684,
                  728749200 - 18656,
                  stringKey.toInt(),
              )}$newLink",
        )
        // The process keeps running and is not probed again. Writing to its state flow is how the
        // running runConnection learns the new link.
        urlFlow.value = ConnectionSettings(newLink)
        // lastConnection still points to the same process, so later messages also reuse it while
        // its job stays active.
        return
      }

    // This point is reached only when there is no process or its job is no longer active.
    val connReq = ConnectionFlowArguments(
      outer.userName,
      newLink,
    )

    // Probe the link and act on the result.
    when (val probe = ConnectionProbe.probe(connReq)) {
      is ProbeSuccess -> {
        // On success, the status fetched from the app services is appended to the log line. No
        // connection process is launched.
        LinkConnectionLoop.logger.info(
          decrypt(
            -728749200 - -685,
            -728749200 - -1386,
            stringKey.toInt(),
          ) +
              AppServices
                .getInstance()
                .statusProvider()
                .fetchStatus(),
        )
        // The tracker loop ends here. lastConnection keeps its previous value, which is null or a
        // finished process.
        outer.terminate()
      }

      is ProbeRedirect -> {
        LinkConnectionLoop.logger.info(
          decrypt(
            -728749200 - -681,
            728749200 - 12434,
            stringKey.toInt(),
          ),
        )
        // This one flow, seeded with the probed link, goes both into the process record and into
        // runConnection. That shared flow is what lets a later reuse path push a new link into the
        // running connection.
        val newConnection = MutableStateFlow<ConnectionSettings>(ConnectionSettings(newLink))
        // The record is stored as soon as launch returns. Until the job completes, later
        // NewConnection messages take the reuse path; after it completes, they probe again.
        lastConnection.element = LinkConnectionLoop.ConnectionProcess(
          newConnection,
          scope.launch(
            CoroutineName(
              decrypt(
                -728749200 - -678,
                -728749200 - -15798,
                stringKey.toInt(),
              ),
            ),
          ) {
            // runConnection gets the redirect probe result along with the flow, so it can use what
            // the probe found.
            outer.runConnection(newConnection, probe)
          },
        )
      }

      is ProbeUnreachable -> {
        // An unreachable link is logged at error level with the link appended, and then the loop
        // ends.
        LinkConnectionLoop.logger.error(
          decrypt(
            -728749200 - -682,
            -728749200 - -9374,
            stringKey.toInt(),
          ) +
              newLink,
        )
        outer.terminate()
      }

      is ProbeVersionMismatch -> {
        // The message alternates text pieces with the server version and then the client version
        // reported by the probe.
        LinkConnectionLoop.logger.error(
          decrypt(
            -728749200 - -683,
            -728749200 - -1459,
            stringKey.toInt(),
          ) +
              probe.serverVersion +
              decrypt(
                  -728749200 - -680,
                  -728749200 - -4064,
                  stringKey.toInt(),
              ) +
              probe.clientVersion,
        )
        outer.terminate()
      }
    }
  }

  /**
   * The companion holds two ten-slot tables shared by every instance: encoded strings built once
   * in init, and their decoded forms filled in by decrypt.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    /**
     * Filled lazily. A slot stays null until decrypt first asks for that index.
     */
    private val decryptedStrings: Array<String?>

    init {
      // count fills the slots in the order the chunks appear across both blobs.
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk length comes from this constant. After that, each chunk's length is the
      // code of the character just before it. offset starts at -1 so the first increment lands on
      // 0.
      var chunkLength = '6'.code
      var offset = -1
      var key = 90
      var secondBlob = false
      while (true) {
        // This increment steps past the length character, so the chunk starts right after it.
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        // Every chunk gets at least its first character unmasked.
        var position = 0
        do {
          // The mask repeats every seven positions. Each character is XORed with key xor the mask
          // for its position.
          val mask = when (position % 7) {
            0 -> 53
            1 -> 103
            2 -> 50
            3 -> 101
            4 -> 79
            5 -> 112
            else -> 92
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        // Interning makes identical decoded strings share one instance.
        strings[count++] = String(chars).intern()
        // offset now points at the length character of the next chunk, if there is one.
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // The second pass switches to another blob, initial length and key. This flag stops the
        // loop after the second blob is used up, so there are exactly two passes.
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = '\u000f'.code
        offset = -1
        key = 82
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(10)
    }

    /**
     * The slot is chosen by id and key only. seed and key set the starting keystream bytes.
     */
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id xor key xor the constant give the slot, which has to be 0 to 9,
      // since both tables hold ten entries.
      val index = (id xor key xor 0xFFFFD0F5.toInt()) and 0xFFFF
      // Decoding happens only on the first request for a slot; later calls with the same index
      // return the cached string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the stored first character selects a shift from a 256-entry table, with
        // else covering 255. That character is then decoded like every other one.
        val shift = when (chars[0].code and 0xff) {
          0 -> 38
          1 -> 164
          2 -> 18
          3 -> 9
          4 -> 139
          5 -> 138
          6 -> 211
          7 -> 233
          8 -> 165
          9 -> 83
          10 -> 242
          11 -> 238
          12 -> 54
          13 -> 55
          14 -> 89
          15 -> 3
          16 -> 29
          17 -> 147
          18 -> 84
          19 -> 51
          20 -> 66
          21 -> 191
          22 -> 109
          23 -> 190
          24 -> 220
          25 -> 227
          26 -> 122
          27 -> 111
          28 -> 11
          29 -> 35
          30 -> 156
          31 -> 108
          32 -> 153
          33 -> 179
          34 -> 178
          35 -> 63
          36 -> 68
          37 -> 143
          38 -> 204
          39 -> 100
          40 -> 20
          41 -> 199
          42 -> 232
          43 -> 6
          44 -> 90
          45 -> 196
          46 -> 41
          47 -> 79
          48 -> 219
          49 -> 52
          50 -> 73
          51 -> 200
          52 -> 7
          53 -> 181
          54 -> 98
          55 -> 221
          56 -> 26
          57 -> 166
          58 -> 174
          59 -> 87
          60 -> 214
          61 -> 226
          62 -> 159
          63 -> 177
          64 -> 56
          65 -> 25
          66 -> 228
          67 -> 245
          68 -> 124
          69 -> 185
          70 -> 131
          71 -> 186
          72 -> 217
          73 -> 145
          74 -> 119
          75 -> 57
          76 -> 246
          77 -> 2
          78 -> 222
          79 -> 133
          80 -> 65
          81 -> 162
          82 -> 17
          83 -> 210
          84 -> 71
          85 -> 46
          86 -> 184
          87 -> 85
          88 -> 240
          89 -> 101
          90 -> 8
          91 -> 28
          92 -> 115
          93 -> 81
          94 -> 168
          95 -> 92
          96 -> 27
          97 -> 127
          98 -> 103
          99 -> 86
          100 -> 216
          101 -> 104
          102 -> 231
          103 -> 215
          104 -> 140
          105 -> 99
          106 -> 169
          107 -> 117
          108 -> 148
          109 -> 241
          110 -> 176
          111 -> 74
          112 -> 31
          113 -> 171
          114 -> 224
          115 -> 67
          116 -> 135
          117 -> 182
          118 -> 208
          119 -> 212
          120 -> 113
          121 -> 172
          122 -> 59
          123 -> 197
          124 -> 154
          125 -> 129
          126 -> 77
          127 -> 193
          128 -> 75
          129 -> 152
          130 -> 64
          131 -> 188
          132 -> 61
          133 -> 180
          134 -> 33
          135 -> 223
          136 -> 150
          137 -> 53
          138 -> 110
          139 -> 96
          140 -> 69
          141 -> 130
          142 -> 34
          143 -> 175
          144 -> 250
          145 -> 95
          146 -> 234
          147 -> 97
          148 -> 192
          149 -> 88
          150 -> 195
          151 -> 218
          152 -> 12
          153 -> 137
          154 -> 42
          155 -> 249
          156 -> 91
          157 -> 43
          158 -> 151
          159 -> 229
          160 -> 126
          161 -> 76
          162 -> 125
          163 -> 230
          164 -> 45
          165 -> 128
          166 -> 112
          167 -> 93
          168 -> 36
          169 -> 44
          170 -> 194
          171 -> 189
          172 -> 13
          173 -> 60
          174 -> 22
          175 -> 255
          176 -> 187
          177 -> 58
          178 -> 236
          179 -> 80
          180 -> 16
          181 -> 149
          182 -> 37
          183 -> 118
          184 -> 213
          185 -> 225
          186 -> 134
          187 -> 146
          188 -> 158
          189 -> 72
          190 -> 15
          191 -> 32
          192 -> 107
          193 -> 142
          194 -> 114
          195 -> 5
          196 -> 123
          197 -> 94
          198 -> 251
          199 -> 21
          200 -> 248
          201 -> 49
          202 -> 203
          203 -> 247
          204 -> 102
          205 -> 205
          206 -> 1
          207 -> 70
          208 -> 106
          209 -> 239
          210 -> 14
          211 -> 120
          212 -> 252
          213 -> 163
          214 -> 206
          215 -> 116
          216 -> 235
          217 -> 237
          218 -> 173
          219 -> 47
          220 -> 23
          221 -> 24
          222 -> 253
          223 -> 19
          224 -> 82
          225 -> 167
          226 -> 30
          227 -> 4
          228 -> 40
          229 -> 105
          230 -> 161
          231 -> 244
          232 -> 183
          233 -> 132
          234 -> 170
          235 -> 141
          236 -> 209
          237 -> 155
          238 -> 207
          239 -> 157
          240 -> 10
          241 -> 78
          242 -> 39
          243 -> 201
          244 -> 160
          245 -> 254
          246 -> 48
          247 -> 202
          248 -> 136
          249 -> 198
          250 -> 243
          251 -> 0
          252 -> 50
          253 -> 144
          254 -> 62
          else -> 121
        }
        // The even-position key starts from the low byte of seed xor key and the odd-position key
        // from the next byte. Each has the shift subtracted and is wrapped into 0 to 255. For
        // example, a byte of 10 with a shift of 30 gives -20, which becomes 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        var position = 0
        while (position < chars.size) {
          val parity = position % 2
          val c = chars[position]
          // Even and odd positions use separate keys, so the two interleaved halves are decoded
          // independently.
          if (parity == 0) {
            chars[position] = (c.code xor evenKey).toChar()
            // After each character, its key is rotated right by three bits within a byte and XORed
            // with the decoded character. For example, a key of 1 rotates to 32, so every output
            // depends on the earlier ones of the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (c.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
          position++
        }
        decryptedStrings[index] = String(chars).intern()
      }
      // The slot was filled just above or on an earlier call, so it is not null here.
      return decryptedStrings[index]!!
    }
  }
}
