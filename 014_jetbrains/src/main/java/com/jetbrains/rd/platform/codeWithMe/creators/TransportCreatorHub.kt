/*
 * Races the registered endpoints to produce a transport and returns the first one whose
 * acknowledgement reports acceptance. createTransport launches one coroutine per creator over a
 * snapshot of the concurrent list. Each coroutine creates a transport, installs an ack handler
 * through registerTransport, waits in awaitTransportReady, and tries to complete one shared
 * CompletableFuture. Creators that don't win go through onCreatorFinished, which terminates their
 * nested lifetime and fails the future once as many creators have finished as are registered. Log
 * and exception text comes from decryptString, which reads a table that unpackStrings builds once
 * when the companion initialises.
 */
package com.jetbrains.rd.platform.codeWithMe.creators

import com.intellij.openapi.diagnostic.debug
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.platform.codeWithMe.connection.protocol.ack.AckHandlers
import com.jetbrains.rd.platform.codeWithMe.connection.protocol.ack.AckReply
import com.jetbrains.rd.platform.codeWithMe.socket.ConnectionVersion
import com.jetbrains.rd.platform.codeWithMe.connection.transport.errors.TransportException
import com.jetbrains.rd.platform.codeWithMe.util.config.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.util.coroutines.CoroutineSupport
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The constructor lifetime is the parent of every per-call creator lifetime, so terminating it
 * reaches all creators launched by this hub.
 */
class TransportCreatorHub(
    private val lifetime: Lifetime
) : CreatorRegistry {

    /**
     * A concurrent list lets creators be added while createTransport is iterating; createTransport
     * copies it with toList before launching anything.
     */
    private val creators = ContainerUtil.createConcurrentList<Endpoint>()
    /**
     * Reads the companion's nextId, which every instance shares, so this counts createTransport
     * calls across all hubs that passed the empty check, not just calls on this one.
     */
    val creationCount: Int get() = nextId.get()

    /**
     * Returns a copy, so a caller's list doesn't change when creators are added later.
     */
    override fun getCreators(): List<Endpoint> = creators.toList()
    override fun addCreator(creator: Endpoint) {
        creators.add(creator)
    }

    override fun addCreators(creators: List<Endpoint>) {
        // The parameter shadows the field, so this walks the argument and appends each entry in
        // order through addCreator; duplicates are kept.
        creators.forEach(::addCreator)
    }

    /**
     * Filters the live list by comparing each endpoint's transport type with == against the
     * requested one.
     */
    override fun getCreatorsByTransport(transportType: ConnectionVersion): List<Endpoint> =
        creators.filter { it.transportType() == transportType }

    /**
     * Throws TransportException when nothing is registered and IllegalStateException when no
     * creator wins before the timeout; if onCreatorFinished fails the future first, await rethrows
     * that TransportException instead.
     */
    override suspend fun createTransport(lifetime: Lifetime): TransportInfo {
        val stringKey = -1642906034
        val logger = TransportLog.logger()
        logger.info(decryptString(-1642914409, 1642893962, stringKey) + creators.size)

        // The check comes before an id is taken, so a call that fails here leaves nextId and
        // creationCount unchanged.
        if (creators.isEmpty()) {
            throw TransportException(decryptString(-1642914412, 1642899721, stringKey))
        }

        // Shared result slot: only the first complete() call takes effect, and later calls return
        // false.
        val resultDeferred = CompletableFuture<TransportInfo>()

        // Nested under the hub's lifetime rather than the parameter; the parameter lifetime only
        // gets a termination log below.
        val creatorsLifetime = this.lifetime.createNested()
        // Post-increment: the first call in the process gets id 0, the next gets 1, and so on.
        val creationID = nextId.andIncrement
        val implicitDetailsString = decryptString(-1642914411, 1642912374, stringKey) + creationID

        lifetime.onTermination {
            TransportLog.logger().debug { implicitDetailsString + decryptString(-20373750, -20365689, -20366144) }
        }

        // Counts creators that finished without winning; onCreatorFinished increments it and
        // compares it with the number of registered creators.
        val successfulCreations = AtomicInteger(0)

        // Iterates a snapshot, so a creator added during the loop is not launched for this call.
        for (creator in creators.toList()) {
            val creatorDescription = creator.transportType().displayName()
            val explicitDetailsString = decryptString(-1642914406, 1642913753, stringKey) + creatorDescription +
                decryptString(-1642914405, -1642904343, stringKey) + creationID
            logger.debug { explicitDetailsString + decryptString(-1642914408, -1642906275, stringKey) + creator.name }
            // Each creator runs in its own coroutine, so the loop never waits on a creator.
            // Exceptions other than TransportException are not caught here, but the finally block
            // still records the creator as finished.
            CoroutineSupport.host().scope().launch(CoroutineSupport.dispatcher()) {
                // Every creator gets its own child of creatorsLifetime, so a loser can be
                // terminated without touching the others.
                val creatorLifetime = creatorsLifetime.createNested()
                var succeeded = false
                try {
                    val result = creator.create(creatorLifetime)
                    registerTransport(implicitDetailsString, result)
                    // succeeded becomes true only when this coroutine's complete() is the first.
                    // If creators A and B are both accepted and A completes first, B's complete()
                    // returns false, so B falls through to onCreatorFinished and its lifetime is
                    // terminated.
                    if (awaitTransportReady(implicitDetailsString, result)) {
                        succeeded = resultDeferred.complete(result)
                    }
                } catch (e: TransportException) {
                    logger.warn(e)
                } finally {
                    // Reached by losers, rejected or timed-out acks, and thrown exceptions, so
                    // each creator that doesn't win is counted exactly once.
                    if (!succeeded) onCreatorFinished(successfulCreations, this@TransportCreatorHub, resultDeferred, implicitDetailsString, creationID, explicitDetailsString, creator, creatorLifetime)
                }
            }
        }

        // The timeout is read from settings once per call and bounds the whole race, not each
        // creator separately.
        val timeout = ConnectionTimeoutSettings.transportCreation().currentValue()
        logger.info(implicitDetailsString + decryptString(-1642914407, -1642917362, stringKey) + timeout +
            decryptString(-1642914402, -1642913238, stringKey))
        // withTimeoutOrNull yields null on timeout, which the elvis turns into an
        // IllegalStateException carrying the timeout value.
        val result = withTimeoutOrNull(timeout) { resultDeferred.await() }
            ?: throw IllegalStateException(decryptString(-1642914401, -1642908006, stringKey) + timeout)
        TransportLog.logger().info(implicitDetailsString + decryptString(-1642914404, -1642897675, stringKey) + result.name)
        return result
    }

    /**
     * Logs the transport and installs an ack handler for its client on it.
     */
    internal fun registerTransport(creatorDescription: String, result: TransportInfo) {
        // createTransport calls this before awaitTransportReady, so the handler built from the
        // client's info is already on the ack channel when the wait starts.
        TransportLog.logger().info(creatorDescription + decryptString(836536700, 836543837, 836545200) + result.name)
        val handler = AckHandlers.create(result.clientInfo())
        result.ackChannel().install(handler)
    }

    /**
     * Waits for the transport's ack; false on timeout or on an unexpected reply.
     */
    internal suspend fun awaitTransportReady(creatorDescription: String, result: TransportInfo): Boolean {
        // Three outcomes: a timeout gives false, a reply that isn't an AckReply gives false with a
        // warning, and otherwise the reply's isAccepted decides.
        val stringKey = -914202587
        val transportReadyTimeout = ConnectionTimeoutSettings.transportAck().currentValue()

        val logger = TransportLog.logger()
        logger.info(creatorDescription + decryptString(-914209816, 914219096, stringKey) + result.name +
            decryptString(-914209813, -914213039, stringKey) + transportReadyTimeout)
        // The return inside run leaves awaitTransportReady itself, not just the lambda, so a
        // timeout skips the type check below.
        val ack = withTimeoutOrNull(transportReadyTimeout) { result.awaitAck() } ?: run {
            logger.debug { creatorDescription + decryptString(-914209814, -914206487, stringKey) + transportReadyTimeout }
            return false
        }

        // After this check ack is smart-cast to AckReply, which makes isAccepted reachable on the
        // last line.
        if (ack !is AckReply) {
            TransportLog.logger().warn(creatorDescription + decryptString(-914209811, 914213250, stringKey) + ack)
            return false
        }

        return ack.isAccepted
    }

    companion object {
        /**
         * Built once during companion initialisation; decryptString indexes it by slot, with 27
         * entries expected.
         */
        private val encryptedStrings: Array<String> = unpackStrings()
        /**
         * Same size as the table; a slot stays null until decryptString first decodes it and then
         * holds the interned result.
         */
        private val decryptedStrings = arrayOfNulls<String>(27)
        /**
         * Shared by every instance; it supplies creation ids and backs creationCount.
         */
        private val nextId = AtomicInteger()

        /**
         * Called once per creator that doesn't win. With three creators where two time out and one
         * throws, the third call sees 3 == 3 and fails the future; if a creator had already won,
         * completeExceptionally has no effect because the future is done.
         */
        internal fun onCreatorFinished(
            successfulCreations: AtomicInteger,
            registry: TransportCreatorHub,
            resultDeferred: CompletableFuture<TransportInfo>,
            implicitDetailsString: String,
            creationID: Int,
            explicitDetailsString: String,
            creator: Endpoint,
            creatorsLifetime: LifetimeDefinition,
        ) {
            val stringKey = -814251455
            TransportLog.logger()
                .debug { explicitDetailsString + decryptString(-814243446, -814241123, stringKey) + creator.name }
            val creationsFinished = successfulCreations.incrementAndGet()

            // Terminates only this creator's nested lifetime; creators still running keep theirs.
            creatorsLifetime.terminate(true)

            // Compares with the current size of registry.creators, not with the snapshot
            // createTransport iterated.
            if (creationsFinished == registry.creators.size) {
                resultDeferred.completeExceptionally(TransportException(implicitDetailsString +
                    decryptString(-814243451, -814226097, stringKey) + registry.creators.size +
                    decryptString(-814243452, -814248970, stringKey) + creationID +
                    decryptString(-814243449, -814234373, stringKey)))
            }
        }

        /**
         * Reads the packed string table: blobs of length-prefixed chunks, each masked with the blob's key.
         */
        private fun unpackStrings(): Array<String> {
            // Entries go into this array in order across both blobs, and count is the next free
            // slot.
            val strings = arrayOfNulls<String>(27)
            var count = 0
            for ((blob, blobKey) in listOf("" to 84, "" to 61)) {
                // The first chunk of a blob is always 21 characters long; each later chunk's
                // length is read from the character just before it.
                var chunkLength = 21
                var position = 0
                while (true) {
                    // Takes the chunk from position up to position plus chunkLength and decodes it
                    // in place.
                    val chars = blob.substring(position, position + chunkLength).toCharArray()
                    for (index in chars.indices) {
                        // The mask depends only on a character's index within its chunk, repeating
                        // every 7 characters, and is combined with the blob's own key.
                        val mask = when (index % 7) {
                            0 -> 20
                            1 -> 35
                            2 -> 126
                            3 -> 53
                            4 -> 123
                            5 -> 73
                            else -> 12
                        }
                        chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    position += chunkLength
                    // Stops when the chunk ends at or past the blob's end; otherwise the next
                    // character holds the next chunk's length and is skipped.
                    if (position >= blob.length) break
                    chunkLength = blob[position].code
                    position++
                }
            }
            // The cast relies on every one of the 27 slots having been filled by the loop above.
            @Suppress("UNCHECKED_CAST")
            return strings as Array<String>
        }

        /**
         * Decodes an entry of the packed string table, caching the result.
         */
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of index xor key xor 0x23dc are used, so different argument
            // triples can name the same slot.
            val slot = (index xor key xor 0x23dc) and 0xffff
            // A cached slot is returned at once, so the seed passed on later calls has no effect
            // once a slot is decoded.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot].toCharArray()
            // The starting offset is looked up from the low byte of the entry's first character;
            // bytes not listed fall to the else branch.
            val offset = when (chars[0].code and 0xff) {
                0 -> 75
                1 -> 70
                2 -> 192
                3 -> 90
                4 -> 177
                5 -> 153
                6 -> 234
                7 -> 59
                8 -> 187
                9 -> 220
                10 -> 211
                11 -> 214
                12 -> 176
                13 -> 170
                14 -> 97
                15 -> 19
                16 -> 219
                17 -> 141
                18 -> 23
                19 -> 241
                20 -> 43
                21 -> 29
                22 -> 108
                23 -> 0
                24 -> 182
                25 -> 33
                26 -> 121
                27 -> 63
                28 -> 248
                29 -> 1
                30 -> 109
                31 -> 24
                32 -> 38
                33 -> 247
                34 -> 137
                35 -> 123
                36 -> 4
                37 -> 253
                38 -> 130
                39 -> 85
                40 -> 198
                41 -> 249
                42 -> 120
                43 -> 32
                44 -> 196
                45 -> 11
                46 -> 145
                47 -> 195
                48 -> 210
                49 -> 168
                50 -> 64
                51 -> 144
                52 -> 231
                53 -> 113
                54 -> 129
                55 -> 138
                56 -> 94
                57 -> 17
                58 -> 169
                59 -> 226
                60 -> 77
                61 -> 127
                62 -> 111
                63 -> 88
                64 -> 49
                65 -> 50
                66 -> 39
                67 -> 213
                68 -> 15
                69 -> 243
                70 -> 54
                71 -> 62
                72 -> 68
                73 -> 148
                74 -> 223
                75 -> 255
                76 -> 12
                77 -> 6
                78 -> 206
                79 -> 53
                80 -> 69
                81 -> 181
                82 -> 161
                83 -> 218
                84 -> 132
                85 -> 166
                86 -> 84
                87 -> 125
                88 -> 67
                89 -> 79
                90 -> 105
                91 -> 117
                92 -> 178
                93 -> 185
                94 -> 152
                95 -> 100
                96 -> 229
                97 -> 61
                98 -> 9
                99 -> 112
                100 -> 201
                101 -> 18
                102 -> 110
                103 -> 163
                104 -> 122
                105 -> 208
                106 -> 174
                107 -> 184
                108 -> 47
                109 -> 227
                110 -> 91
                111 -> 7
                112 -> 162
                113 -> 139
                114 -> 8
                115 -> 60
                116 -> 252
                117 -> 142
                118 -> 171
                119 -> 115
                120 -> 155
                121 -> 81
                122 -> 136
                123 -> 86
                124 -> 101
                125 -> 107
                126 -> 48
                127 -> 215
                128 -> 205
                129 -> 158
                130 -> 235
                131 -> 164
                132 -> 3
                133 -> 160
                134 -> 71
                135 -> 98
                136 -> 93
                137 -> 173
                138 -> 216
                139 -> 242
                140 -> 202
                141 -> 240
                142 -> 55
                143 -> 95
                144 -> 179
                145 -> 36
                146 -> 45
                147 -> 251
                148 -> 21
                149 -> 236
                150 -> 41
                151 -> 250
                152 -> 20
                153 -> 167
                154 -> 34
                155 -> 35
                156 -> 28
                157 -> 200
                158 -> 254
                159 -> 197
                160 -> 40
                161 -> 140
                162 -> 37
                163 -> 78
                164 -> 246
                165 -> 25
                166 -> 151
                167 -> 207
                168 -> 154
                169 -> 89
                170 -> 80
                171 -> 131
                172 -> 2
                173 -> 44
                174 -> 133
                175 -> 156
                176 -> 172
                177 -> 188
                178 -> 238
                179 -> 150
                180 -> 232
                181 -> 143
                182 -> 126
                183 -> 14
                184 -> 224
                185 -> 228
                186 -> 10
                187 -> 165
                188 -> 134
                189 -> 22
                190 -> 116
                191 -> 13
                192 -> 193
                193 -> 66
                194 -> 56
                195 -> 82
                196 -> 46
                197 -> 106
                198 -> 128
                199 -> 159
                200 -> 118
                201 -> 5
                202 -> 157
                203 -> 87
                204 -> 209
                205 -> 237
                206 -> 199
                207 -> 217
                208 -> 190
                209 -> 189
                210 -> 225
                211 -> 26
                212 -> 149
                213 -> 99
                214 -> 51
                215 -> 65
                216 -> 230
                217 -> 183
                218 -> 203
                219 -> 102
                220 -> 233
                221 -> 135
                222 -> 239
                223 -> 212
                224 -> 104
                225 -> 146
                226 -> 191
                227 -> 57
                228 -> 124
                229 -> 76
                230 -> 114
                231 -> 175
                232 -> 31
                233 -> 180
                234 -> 244
                235 -> 72
                236 -> 74
                237 -> 245
                238 -> 30
                239 -> 221
                240 -> 52
                241 -> 96
                242 -> 73
                243 -> 147
                244 -> 119
                245 -> 222
                246 -> 92
                247 -> 58
                248 -> 42
                249 -> 103
                250 -> 204
                251 -> 27
                252 -> 16
                253 -> 186
                254 -> 194
                else -> 83
            }
            // Two running keys come from the low byte and the second byte of seed xor key, each
            // reduced by offset and wrapped into 0..255. For example, a low byte of 10 with offset
            // 30 gives -20, which becomes 236.
            val mixed = seed xor key
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character its key is rotated
            // right by 3 within 8 bits and mixed with the decoded character, so every output
            // depends on the ones before it at the same parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The result is interned and cached, so repeated calls for a slot return the same
            // String instance.
            val decrypted = String(chars).intern()
            decryptedStrings[slot] = decrypted
            return decrypted
        }
    }

}
