/*
 * Repeatedly opens a connection and runs a caller-supplied block on each established one. The loop
 * has no normal exit: it ends only when the coroutine is cancelled or an exception escapes. On
 * each pass it creates a nested lifetime and connects through ThinClientConnection. Fatal,
 * HTTP-rejected and missing-file failures end the loop by throwing. Other failures are logged, the
 * lifetime is terminated, and the loop waits before trying again. After a successful connect the
 * block runs in a child scope, then the lifetime is terminated and a new pass begins; log texts
 * come from a string table in the companion that is decoded on first use.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.v.g
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.reconnect.config.registry.Registry
import com.jetbrains.thinclient.reconnect.errors.FatalConnectionException
import com.jetbrains.thinclient.reconnect.errors.NoRetryConnectionException
import com.jetbrains.thinclient.reconnect.errors.RejectedConnectionException
import com.jetbrains.thinclient.reconnect.errors.RetriesExhaustedException
import com.jetbrains.thinclient.reconnect.errors.RetryableConnectionException
import com.jetbrains.thinclient.reconnect.services.AppServices

import java.io.FileNotFoundException
import java.io.IOException

import kotlin.time.Duration
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * The factory supplies the settings, the host used in the exhaustion error, and the argument to
 * connect; attemptBlock receives the ClientContext of each established connection.
 */
internal class ConnectRetryLoop(
    private val factory: ConnectionSettings,
    private val progressWindow: ConnectionProgressWindow,
    private val pinHandler: SecureWirePinHandler,
    private val attemptBlock: suspend (ClientContext) -> Unit,
) {

    @Suppress("SuspendFunctionOnCoroutineScope")
    suspend operator fun invoke(coroutineScope: CoroutineScope, lifetime: Lifetime) {
        // retries is a local copy made once per invoke call and never reset after a success, so
        // one budget covers every pass. Example: with retries 3 and non-retryable settings, two
        // failures log 2 and 1, and the third failure reaches 0 and throws. A configured value of
        // 0 or less throws on the first failure.
        val settings = factory.settings
        var retries = settings.retries

        // The mark is taken once before the loop, so the duration logged after a reconnect also
        // counts earlier passes and sessions.
        val connectStart = TimeSource.Monotonic.markNow()

        while (true) {
            // If the scope is cancelled, this stops the loop before Connecting is published again.
            coroutineScope.ensureActive()

            AppServices.connectionState.setState(ConnectionStateKind.Connecting)

            // Each pass gets its own child lifetime, which is terminated before the next pass, so
            // nothing bound to a finished attempt carries over.
            val lf = lifetime.createNested()

            // Every catch branch either throws or continues, so only a successful connect reaches
            // this destructuring.
            val (connection, clientContext) = try {
                val connection = ThinClientConnection(lf, progressWindow, pinHandler)
                val clientContext = connection.connect(factory)

                connection to clientContext
            } catch (ex: FatalConnectionException) {
                // fatal failures are passed on without another attempt
                throw ex
            } catch (ex: ErrorHttpResponseException) {
                // An HTTP error response ends the loop without consuming the retry budget and
                // keeps only its presentable message.
                throw RejectedConnectionException(ex.presentableMessage)
            } catch (ex: Throwable) {
                // If the scope was cancelled while connecting, this rethrows the cancellation
                // instead of counting it as a failed attempt.
                coroutineScope.ensureActive()

                // An IOException caused by FileNotFoundException is not retried.
                if (ex is IOException && ex.cause is FileNotFoundException) {
                    throw NoRetryConnectionException()
                }

                // the retry budget is only consumed when the settings are not marked retryable
                if (!settings.retryable) {
                    retries -= 1

                    ThinClientConnection.logger.info(decodeString(1655368054, 1655359218, STRING_SEED) + retries)

                    if (retries <= 0) {
                        // The exception reports the configured retry count, not the remaining one,
                        // which is 0 or less here.
                        throw RetriesExhaustedException(factory.host, settings.retries)
                    }
                }

                // A retryable failure is logged with its message only; any other failure is logged
                // with the full throwable.
                when (ex) {
                    is RetryableConnectionException -> ThinClientConnection.logger.warn(
                        decodeString(1655368055, 1655370396, STRING_SEED) + ex.message +
                            decodeString(1655368052, -1655360787, STRING_SEED)
                    )
                    else -> ThinClientConnection.logger.warn(decodeString(1655368053, -1655368190, STRING_SEED), ex)
                }

                // The attempt's lifetime is terminated before waiting, so a half-opened connection
                // is released during the pause.
                lf.terminate()

                // delay can be cancelled, so cancelling the scope during the wait also ends the
                // loop.
                delay(Registry.getTicketPollInterval().value())

                continue
            }

            val connectDuration = connectStart.elapsedNow()

            ThinClientConnection.logger.info(
                decodeString(1655368050, 1655353300, STRING_SEED) + connectDuration.inWholeMilliseconds +
                    decodeString(1655368051, -1655346260, STRING_SEED)
            )
            g.q.m().v(false)

            // coroutineScope returns only after the block and any children it launched finish. An
            // exception from the block leaves invoke and ends the loop.
            coroutineScope {
                runAttempt(connection, clientContext, connectDuration, attemptBlock)
            }
            // A session that ends normally leads straight to a new connect on the next pass, with
            // no delay and no change to retries.
            lf.terminate()
        }
    }

    /**
     * Handles the established connection within its own coroutine scope.
     */
    @Suppress("UNUSED_PARAMETER")
    private suspend fun runAttempt(
        connection: ThinClientConnection,
        clientContext: ClientContext,
        connectionDuration: Duration,
        block: suspend (ClientContext) -> Unit,
    ) {
        block(clientContext)
    }

    /**
     * encodedStrings is filled once at class initialisation, while decodedStrings is a cache that
     * decodeString fills entry by entry; both hold 7 slots.
     */
    private companion object {
        /**
         * toInt keeps only the low 32 bits of the Long.
         */
        private val STRING_SEED = 22400894043059L.toInt()

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Each blob is split into chunks. The first chunk's length comes from the triple, and each
         * later chunk is preceded by one char whose code is its length. Chunks from both blobs
         * fill one shared array, so together they must yield at most 7 entries. Example:
         * firstLength 3 followed by a char of code 5 gives a 3-char chunk and then a 5-char chunk.
         */
        init {
            val strings = arrayOfNulls<String>(7)
            var count = 0
            for ((blob, firstLength, mask) in arrayOf(Triple("", 50, 49), Triple("", 3, 19))) {
                var length = firstLength
                var position = 0
                while (true) {
                    strings[count++] = decodeChunk(blob.substring(position, position + length), mask)
                    position += length
                    if (position >= blob.length) break
                    length = blob[position].code
                    position++
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(7)
        }

        /** Removes the first encoding layer from one entry of the string table. */
        private fun decodeChunk(chunk: String, mask: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                // The per-position key is the mask xor one of seven constants chosen by index mod
                // 7; for example, index 9 uses the same constant as index 2.
                val key = when (index % 7) {
                    0 -> 21
                    1 -> 42
                    2 -> 105
                    3 -> 91
                    4 -> 54
                    5 -> 31
                    else -> 102
                }
                chars[index] = (chars[index].code xor (mask xor key)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        /** Decodes a string table entry on first use and caches it. */
        private fun decodeString(selector: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of selector xor seed xor the constant form the index, and the
            // result must fall within the 7 table slots.
            val index = (selector xor seed xor 0xffffeac5L.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }

            // The slot must have been filled during initialisation, or !! throws.
            val chars = encodedStrings[index]!!.toCharArray()
            // The first char's low byte selects an offset from a fixed 256-entry table; a value of
            // 255 falls through to the default.
            val offset = when (chars[0].code and 0xff) {
                0 -> 11; 1 -> 118; 2 -> 155; 3 -> 70; 4 -> 21; 5 -> 69; 6 -> 37; 7 -> 247; 8 -> 204; 9 -> 162
                10 -> 42; 11 -> 80; 12 -> 86; 13 -> 77; 14 -> 206; 15 -> 240; 16 -> 8; 17 -> 253; 18 -> 237; 19 -> 105
                20 -> 14; 21 -> 140; 22 -> 208; 23 -> 165; 24 -> 89; 25 -> 76; 26 -> 30; 27 -> 170; 28 -> 137; 29 -> 146
                30 -> 63; 31 -> 34; 32 -> 133; 33 -> 227; 34 -> 65; 35 -> 36; 36 -> 138; 37 -> 174; 38 -> 182; 39 -> 211
                40 -> 163; 41 -> 145; 42 -> 191; 43 -> 158; 44 -> 179; 45 -> 149; 46 -> 4; 47 -> 123; 48 -> 217; 49 -> 231
                50 -> 252; 51 -> 216; 52 -> 41; 53 -> 29; 54 -> 6; 55 -> 249; 56 -> 72; 57 -> 238; 58 -> 195; 59 -> 201
                60 -> 53; 61 -> 148; 62 -> 66; 63 -> 239; 64 -> 23; 65 -> 100; 66 -> 127; 67 -> 167; 68 -> 27; 69 -> 48
                70 -> 98; 71 -> 235; 72 -> 136; 73 -> 157; 74 -> 212; 75 -> 223; 76 -> 184; 77 -> 193; 78 -> 3; 79 -> 129
                80 -> 159; 81 -> 215; 82 -> 94; 83 -> 242; 84 -> 169; 85 -> 59; 86 -> 130; 87 -> 244; 88 -> 186; 89 -> 10
                90 -> 0; 91 -> 103; 92 -> 222; 93 -> 234; 94 -> 197; 95 -> 1; 96 -> 147; 97 -> 177; 98 -> 122; 99 -> 203
                100 -> 102; 101 -> 243; 102 -> 229; 103 -> 84; 104 -> 9; 105 -> 178; 106 -> 220; 107 -> 205; 108 -> 213; 109 -> 156
                110 -> 16; 111 -> 44; 112 -> 124; 113 -> 168; 114 -> 232; 115 -> 207; 116 -> 132; 117 -> 251; 118 -> 172; 119 -> 91
                120 -> 106; 121 -> 2; 122 -> 101; 123 -> 99; 124 -> 248; 125 -> 81; 126 -> 61; 127 -> 139; 128 -> 254; 129 -> 226
                130 -> 62; 131 -> 85; 132 -> 218; 133 -> 135; 134 -> 185; 135 -> 108; 136 -> 230; 137 -> 134; 138 -> 60; 139 -> 97
                140 -> 87; 141 -> 54; 142 -> 152; 143 -> 28; 144 -> 119; 145 -> 214; 146 -> 92; 147 -> 93; 148 -> 150; 149 -> 74
                150 -> 187; 151 -> 188; 152 -> 151; 153 -> 125; 154 -> 142; 155 -> 143; 156 -> 183; 157 -> 255; 158 -> 110; 159 -> 228
                160 -> 96; 161 -> 120; 162 -> 245; 163 -> 75; 164 -> 49; 165 -> 144; 166 -> 31; 167 -> 95; 168 -> 192; 169 -> 47
                170 -> 126; 171 -> 43; 172 -> 164; 173 -> 25; 174 -> 198; 175 -> 209; 176 -> 20; 177 -> 45; 178 -> 210; 179 -> 181
                180 -> 7; 181 -> 12; 182 -> 78; 183 -> 33; 184 -> 19; 185 -> 50; 186 -> 176; 187 -> 26; 188 -> 221; 189 -> 114
                190 -> 173; 191 -> 35; 192 -> 15; 193 -> 246; 194 -> 109; 195 -> 154; 196 -> 180; 197 -> 22; 198 -> 90; 199 -> 107
                200 -> 88; 201 -> 46; 202 -> 113; 203 -> 225; 204 -> 189; 205 -> 121; 206 -> 24; 207 -> 56; 208 -> 236; 209 -> 196
                210 -> 241; 211 -> 219; 212 -> 18; 213 -> 57; 214 -> 171; 215 -> 71; 216 -> 82; 217 -> 40; 218 -> 194; 219 -> 117
                220 -> 64; 221 -> 73; 222 -> 39; 223 -> 51; 224 -> 166; 225 -> 112; 226 -> 131; 227 -> 202; 228 -> 161; 229 -> 128
                230 -> 52; 231 -> 58; 232 -> 32; 233 -> 153; 234 -> 115; 235 -> 5; 236 -> 111; 237 -> 224; 238 -> 116; 239 -> 141
                240 -> 200; 241 -> 233; 242 -> 199; 243 -> 38; 244 -> 83; 245 -> 190; 246 -> 79; 247 -> 175; 248 -> 55; 249 -> 13
                250 -> 104; 251 -> 67; 252 -> 160; 253 -> 68; 254 -> 250
                else -> 17
            }

            // The even key comes from the low byte of key xor seed and the odd key from the next
            // byte, each reduced by the offset and wrapped into 0..255. Example: low byte 10 with
            // offset 30 gives -20, then 236.
            val mixed = key xor seed
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each char, the key is
            // rotated right by 3 bits within a byte and xored with the char just decoded, so each
            // output depends on all earlier chars of the same parity. Example: key 1 rotates to 32
            // before the xor.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }

            val decoded = String(chars).intern()
            // Caching means each entry is decoded at most once, as long as calls do not overlap.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
