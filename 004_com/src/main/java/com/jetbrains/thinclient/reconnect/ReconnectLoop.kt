/*
 * Drives a client reconnection. ReconnectLoop.run logs the starting target and starts a background
 * watcher. It then repeatedly sets the status to connecting and calls reconnector.connect with the
 * newest value of the state flow, until one attempt succeeds. Ordinary failures are retried after
 * a delay from ReconnectSettings. Q and ReconnectAbortedException end the loop unless the target
 * URI changed meanwhile. Log texts come from a companion string table that init fills and decode
 * unpacks and caches on first use.
 */
package com.jetbrains.thinclient.reconnect

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.v.m.Q
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.reconnect.errors.ReconnectAbortedException
import com.jetbrains.thinclient.reconnect.services.AppServices
import com.jetbrains.thinclient.reconnect.settings.ReconnectSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

/**
 * state is read afresh on every attempt, so a value pushed into the flow is used by the next
 * retry; pingTracker only supplies ping values for the failure statistics.
 */
internal class ReconnectLoop(
    private val state: StateFlow<ProductProperty>,
    private val reconnector: ClientReconnector,
    private val pingTracker: ProtocolPingTracker,
) {
    /**
     * Returns Nothing: it ends only by throwing a fatal connect failure or a cancellation, since a
     * success is followed by awaitCancellation.
     */
    suspend fun CoroutineScope.run(): Nothing {
        val initialTarget = state.value
        // Kept so the watcher launched below receives this outer scope rather than the child scope
        // of its own coroutine.
        val scope = this

        reconnector.log(
            ClientReconnector.LOG,
            decode(1758041910 - 23838, 1758041910 - 6080, STRING_KEY.toInt()) + initialTarget.uri
        )

        // Runs on Dispatchers.Default alongside the retry loop and is cancelled once a connection
        // succeeds.
        val connectionWatcher = launch(Dispatchers.Default) {
            connectionWatcher(initialTarget, scope)
        }

        // Parent of every attempt lifetime created in the loop.
        val reconnectionLifetime = reconnector.connectionLifetimes.next()
        var target = state.value
        // A monotonic mark, so the reported duration covers all attempts and waits and ignores
        // wall-clock changes.
        val reconnectTimer = TimeSource.Monotonic.markNow()

        do {
            // Checked before each attempt so a cancelled scope stops the loop even if connect
            // would not notice the cancellation.
            ensureActive()

            // Re-read on each pass, so a retry uses the newest property rather than initialTarget.
            target = state.value
            try {
                AppServices.connectionStatus.update(ConnectionStateKind.Connecting)
            } catch (ce: CancellationException) {
                throw ce
            }
            // Each attempt runs in its own nested lifetime; it stays alive once connected
            val attemptLifetime = reconnectionLifetime.createNested()
            try {
                // On success the nested lifetime is left running and break leaves the loop; on any
                // failure it is terminated first.
                reconnector.connect(attemptLifetime.lifetime, target)
                break
            } catch (ce: CancellationException) {
                attemptLifetime.terminate()
                throw ce
            } catch (t: Throwable) {
                attemptLifetime.terminate()
                // Every other failure, fatal or not, is reported together with the current direct
                // and UI-thread ping values.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    reconnector.session().usageData().lifecycleInfo(),
                    true,
                    reconnector.session().usageData().lifecycleInfo(),
                    pingTracker.pingDirect.value,
                    pingTracker.pingUiThread.value
                )
                if (t is Q || t is ReconnectAbortedException) {
                    // A fatal failure only stops the loop if the target has not changed meanwhile
                    val currentUri = state.value.uri
                    // Example: the attempt used URI A but the flow now holds B; continue starts a
                    // new attempt with B at once, without the retry delay.
                    if (target.uri != currentUri) {
                        reconnector.log(
                            ClientReconnector.LOG,
                            decode(1758041910 - 23837, -1758041910 - -13237, STRING_KEY.toInt()) + currentUri
                                    + decode(1758041910 - 23836, 1758041910 - 25187, STRING_KEY.toInt()) + target.uri
                                    + decode(1758041910 - 23835, 1758041910 - 19626, STRING_KEY.toInt())
                        )
                        continue
                    }
                    // Both fatal kinds log a message with the exception attached; only the text
                    // differs.
                    if (t is Q) {
                        reconnector.log(
                            ClientReconnector.LOG,
                            decode(1758041910 - 23834, 1758041910 - 25625, STRING_KEY.toInt()) + t.message
                                    + decode(1758041910 - 23833, -1758041910 - -19053, STRING_KEY.toInt()),
                            t
                        )
                    } else {
                        reconnector.log(
                            ClientReconnector.LOG,
                            decode(1758041910 - 23832, 1758041910 - (-31763).toChar().code, STRING_KEY.toInt())
                                    + t.message
                                    + decode(1758041910 - 23831, 1758041910 - 23967, STRING_KEY.toInt()),
                            t
                        )
                    }
                    // Rethrowing the original throwable ends run.
                    throw t
                }
                // Read on each failure, so a changed setting affects the next wait.
                val retryDelay = ReconnectSettings.instance.retryDelay().get()
                reconnector.log(
                    ClientReconnector.LOG,
                    decode(1758041910 - 23846, -1758041910 - -28713, STRING_KEY.toInt()) + t.message
                            + decode(1758041910 - 23845, 1758041910 - 23850, STRING_KEY.toInt()) + retryDelay,
                    t
                )
                // delay can be cancelled, so cancellation during the wait leaves the loop with a
                // CancellationException.
                delay(retryDelay)
            }
        } while (true)

        // Taken before cleanup so the figure covers only the attempts and waits.
        val elapsed = reconnectTimer.elapsedNow()
        connectionWatcher.cancel()
        // If the scope was cancelled just as connect succeeded, nothing is reported.
        ensureActive()

        reconnector.reportReconnection(elapsed)

        reconnector.log(
            ClientReconnector.LOG,
            decode(1758041910 - 23844, 1758041910 - (-27468).toChar().code, STRING_KEY.toInt()) + target.uri
                    + decode(1758041910 - 23843, 1758041910 - 12779, STRING_KEY.toInt()) + elapsed.inWholeMilliseconds
                    + decode(1758041910 - 23842, 1758041910 - 12265, STRING_KEY.toInt())
        )

        // Suspends until the scope is cancelled, which is how run satisfies its Nothing return
        // type.
        awaitCancellation()
    }

    /**
     * Logs the URI of the property the loop started with.
     */
    private suspend fun connectionWatcher(
        last: ProductProperty,
        scope: CoroutineScope,
    ) {
        reconnector.log(ClientReconnector.LOG, "Initial property: ${last.uri}")
    }

    companion object {
        /**
         * Only its low 32 bits, taken by toInt(), are passed as the salt to every decode call.
         */
        private const val STRING_KEY = 66879472704075L

        /**
         * Cycled by character position modulo 7 in decodeBlob.
         */
        private val CHAR_MASKS = intArrayOf(54, 31, 62, 6, 51, 85, 40)

        /**
         * 256 entries indexed by the low byte of an entry's first char, so any char gives a valid
         * index; the value lowers both starting keys in decode.
         */
        private val KEY_OFFSETS = intArrayOf(
            90, 247, 24, 132, 187, 76, 167, 178, 113, 139, 170, 87, 131, 246, 16, 209,
            228, 227, 236, 125, 251, 118, 175, 157, 250, 215, 166, 13, 181, 63, 31, 239,
            25, 188, 218, 232, 67, 203, 28, 101, 196, 216, 221, 129, 171, 52, 137, 162,
            212, 253, 198, 115, 146, 193, 229, 53, 36, 82, 79, 138, 249, 75, 70, 149,
            106, 154, 205, 29, 174, 77, 161, 147, 202, 242, 51, 7, 98, 182, 190, 30,
            220, 88, 206, 19, 69, 23, 59, 230, 112, 169, 6, 83, 103, 114, 41, 17,
            12, 18, 133, 119, 177, 192, 226, 255, 80, 191, 45, 173, 21, 110, 151, 248,
            234, 204, 217, 244, 8, 142, 243, 55, 159, 57, 42, 10, 68, 61, 49, 95,
            189, 32, 43, 208, 128, 3, 183, 156, 252, 211, 97, 223, 35, 135, 0, 22,
            50, 197, 150, 184, 47, 86, 240, 93, 73, 176, 100, 26, 164, 116, 122, 91,
            199, 143, 127, 5, 145, 214, 121, 107, 237, 62, 94, 85, 207, 224, 33, 155,
            66, 231, 185, 235, 123, 9, 58, 200, 99, 179, 27, 124, 39, 141, 148, 165,
            153, 136, 180, 104, 60, 241, 56, 108, 144, 14, 15, 186, 111, 254, 48, 74,
            158, 1, 89, 40, 84, 81, 134, 54, 194, 96, 210, 11, 2, 64, 117, 120,
            172, 44, 168, 71, 92, 20, 102, 109, 46, 225, 34, 78, 130, 219, 126, 160,
            105, 201, 140, 4, 38, 238, 152, 233, 65, 72, 222, 195, 37, 213, 163, 245
        )

        /**
         * Both tables have 14 slots; init fills encodedStrings once, and decode fills
         * decodedStrings at the same index when first asked.
         */
        private val encodedStrings = arrayOfNulls<String>(14)
        private val decodedStrings = arrayOfNulls<String>(14)

        /**
         * The second pass starts at the count returned by the first, so its entries come right
         * after the first pass's entries.
         */
        init {
            val count = decodeBlob("", 43, 69, 0)
            decodeBlob("", 3, 42, count)
        }

        // Splits a length-prefixed blob into entries of the encoded string table.
        private fun decodeBlob(blob: String, firstLength: Int, key: Int, start: Int): Int {
            // Next free slot; the final value is returned so a later pass can continue after it.
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = blob.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    // Each char is xored with key and with a mask chosen by position modulo 7.
                    chars[i] = (chars[i].code xor (key xor CHAR_MASKS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                encodedStrings[count++] = String(chars).intern()
                position += length
                // Stops once position reaches the end, returning the next free index.
                if (position >= blob.length) return count
                // After the first entry, each entry's length is stored as the single char just
                // before it.
                length = blob[position].code
                position++
            }
        }

        // Decodes one entry of the string table on first use and caches it.
        private fun decode(id: Int, seed: Int, salt: Int): String {
            // xors id, the salt and the constant, then drops the upper 16 bits; the result must
            // fall within the 14-slot tables.
            val index = (id xor salt xor 0xffffa053.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = seed xor salt
                // Wrap example: if the low byte of mixed is 10 and offset is 40, evenKey becomes
                // -30 + 256 = 226, which stays within 0..255.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // oddKey takes bits 8 to 15 of mixed and wraps the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by three and mixes in the char just decoded,
                        // so each even char's key depends on all earlier even chars.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        // Odd positions use their own key chain, separate from the even chain.
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached and interned, so later calls for this index return the same instance
                // without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
