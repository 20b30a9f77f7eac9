/*
 * Runs one attempt to open a transport through a given endpoint, racing other attempts to complete
 * a shared CompletableFuture. connectJob creates the transport under a nested lifetime, registers
 * it on the hub, waits for it to become ready and then tries to complete the signal. A null
 * transport, a transport that never becomes ready, a lost race or a caught error each end in
 * TransportCreatorHub.onCreatorFinished with the same flag, creation id, retry count and nested
 * lifetime. Log messages are assembled from an encoded table that decodeString restores on first
 * use and caches.
 */
package com.jetbrains.rd.platform.codeWithMe.creators

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Logger for connectJob; the lambda form of debug builds its message, including the decodeString
 * lookups, only when debug logging is enabled.
 */
private val LOG = TransportLog.logger()

/**
 * Cache with one slot per encoded entry; a null slot means that entry has not been decoded yet.
 * Its size also fixes the size of encodedStrings.
 */
private val decodedStrings: Array<String?> = arrayOfNulls<String?>(18)

// Encoded string table in two sections, each a run of length-prefixed chunks; entries are decoded lazily by decodeString.
private val encodedStrings: Array<String> = run {
    // Sized from the cache so that both tables share the same indices.
    val strings = Array(decodedStrings.size) { "" }
    var stringIndex = 0
    var key = ""
    var keyLen = key.length
    // charIndex is the length of the next chunk; outer is the cursor into key and starts at -1
    // because it is incremented before each read.
    var charIndex = 21
    var outer = -1
    // seed marks the section being read; it is switched once, when the first section is exhausted.
    var seed = 124
    while (true) {
        outer++
        val chars = key.substring(outer, outer + charIndex).toCharArray()
        var off = 0
        do {
            // Each character is XORed with seed xor a value from a seven-step cycle chosen by its
            // offset in the chunk, so equal stored characters give different results at different
            // offsets.
            val initialKey = when ((off % 7)) {
                0 -> 73
                1 -> 113
                2 -> 2
                3 -> 70
                4 -> 41
                5 -> 11
                else -> 87
            }
            chars[off] = (chars[off].code xor (seed xor initialKey)).toChar()
            off++
        } while (off < chars.size)
        // Entries are stored in chunk order, which is the index decodeString later uses.
        strings[stringIndex++] = String(chars).intern()
        // After skipping the chunk, outer points at the next length character; while it is still
        // inside key, that character's code becomes the next chunk length.
        outer += charIndex
        if (outer < keyLen) {
            charIndex = key[outer].code
            continue
        }
        // The end of the second section stops the loop; the end of the first resets the cursor,
        // the length and seed for the second.
        if (seed == 76) {
            break
        }
        key = ""
        keyLen = key.length
        charIndex = 25
        outer = -1
        seed = 76
    }
    strings
}
/**
 * Byte values read by decodeString, indexed by the low byte of an entry's first stored character.
 */
private val keyTable: IntArray = intArrayOf(
    103,
    176,
    111,
    117,
    196,
    16,
    31,
    5,
    244,
    230,
    54,
    107,
    77,
    91,
    11,
    182,
    43,
    93,
    185,
    152,
    57,
    161,
    138,
    123,
    92,
    75,
    62,
    175,
    85,
    156,
    109,
    120,
    7,
    44,
    116,
    233,
    126,
    64,
    181,
    51,
    41,
    206,
    90,
    208,
    125,
    153,
    179,
    200,
    122,
    231,
    144,
    2,
    239,
    191,
    180,
    118,
    28,
    203,
    234,
    204,
    73,
    74,
    69,
    131,
    101,
    174,
    36,
    157,
    0,
    173,
    189,
    50,
    150,
    78,
    218,
    136,
    162,
    186,
    135,
    247,
    205,
    30,
    96,
    223,
    187,
    70,
    209,
    143,
    211,
    147,
    130,
    100,
    55,
    87,
    195,
    42,
    67,
    133,
    255,
    172,
    226,
    112,
    168,
    8,
    104,
    71,
    202,
    52,
    188,
    217,
    245,
    29,
    166,
    158,
    222,
    190,
    212,
    165,
    228,
    214,
    141,
    253,
    254,
    58,
    35,
    10,
    98,
    207,
    110,
    60,
    65,
    40,
    119,
    19,
    249,
    15,
    142,
    242,
    246,
    76,
    149,
    23,
    49,
    53,
    193,
    197,
    89,
    48,
    132,
    102,
    227,
    171,
    154,
    47,
    86,
    113,
    39,
    68,
    63,
    129,
    34,
    9,
    88,
    213,
    194,
    164,
    215,
    225,
    82,
    221,
    160,
    66,
    105,
    22,
    224,
    146,
    72,
    121,
    32,
    243,
    170,
    61,
    198,
    33,
    148,
    38,
    127,
    252,
    83,
    25,
    20,
    236,
    37,
    46,
    59,
    17,
    81,
    13,
    178,
    163,
    106,
    248,
    210,
    184,
    140,
    137,
    232,
    235,
    108,
    84,
    26,
    18,
    229,
    219,
    220,
    94,
    45,
    145,
    177,
    251,
    241,
    27,
    134,
    3,
    237,
    124,
    192,
    12,
    21,
    4,
    14,
    199,
    238,
    167,
    155,
    79,
    139,
    1,
    24,
    201,
    56,
    240,
    250,
    183,
    169,
    114,
    159,
    216,
    80,
    151,
    97,
    128,
    115,
    95,
    99
)

/**
 * Returns one table entry, decoding and caching it on the first request. side and keyByte pick the
 * entry, while keyByte and mask seed the decoding state, so each caller must pass the matching
 * triple; an index outside the tables throws ArrayIndexOutOfBoundsException.
 */
private fun decodeString(side: Int, mask: Int, keyByte: Int): String {
    // Masking with 65535 keeps the index non-negative before it is used on both arrays.
    val obfuscatedId = (side xor keyByte xor 0xffffe196.toInt()) and 65535
    val cached = decodedStrings[obfuscatedId]
    if (cached == null) {
        val chars = encodedStrings[obfuscatedId].toCharArray()
        // The index is masked to 0..255, so the fallback of 6 applies only to an index past the
        // end of keyTable.
        val fallbackSeed = keyTable.getOrElse(chars[0].code and 255) { 6 }
        val combined = keyByte xor mask
        // stateA starts from the low byte of keyByte xor mask and stateB from the next byte, each
        // reduced by the offset and wrapped into 0..255; a low byte of 10 with an offset of 30
        // gives 10 - 30 + 256 = 236.
        var stateA = (combined and 255) - fallbackSeed
        if (stateA < 0) stateA += 256
        var stateB = ((combined and 65535) ushr 8) - fallbackSeed
        if (stateB < 0) stateB += 256
        // Even positions use stateA and odd positions use stateB. After each character, its state
        // is rotated left by 5 bits within a byte and XORed with the character just produced, so
        // each result depends on every earlier character of the same parity.
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor stateA).toChar()
                stateA = ((stateA shl 5) or (stateA ushr 3)) and 255
                stateA = (stateA xor chars[i].code) and 255
            } else {
                chars[i] = (chars[i].code xor stateB).toChar()
                stateB = ((stateB shl 5) or (stateB ushr 3)) and 255
                stateB = (stateB xor chars[i].code) and 255
            }
        }
        // Later calls for this index skip the loop and return the interned cached value.
        decodedStrings[obfuscatedId] = String(chars).intern()
    }
    return decodedStrings[obfuscatedId]!!
}

/**
 * Does one creation attempt for endpoint. On success the transport completes signal and stays
 * open, and onCreatorFinished is not called; every other outcome calls onCreatorFinished.
 */
private suspend fun TransportCreatorHub.connectJob(
    defaultLifetimeDefinition: LifetimeDefinition,
    endpoint: Endpoint,
    endpointName: String,
    retryCount: Int,
    signal: CompletableFuture<TransportInfo>,
    confirmationFlag: AtomicInteger,
    creationId: String
) {
    // The same value, truncated to Int, is passed as keyByte to every decodeString call in this
    // function.
    val stringKey = 78952194762231L
    LOG.debug { endpointName + decodeString(-2105901690 - 31013, -2105901690 - 8044, stringKey.toInt()) }
    // Child of defaultLifetimeDefinition given to endpoint.create, so terminating the parent also
    // ends this attempt; it is passed to onCreatorFinished on each failure path.
    val selfCancelLifetimeDef = defaultLifetimeDefinition.createNested()
    try {
        try {
            LOG.debug {
                endpointName + decodeString(-2105901690 - 31014, -2105901690 - 2147, stringKey.toInt()) + endpoint.name
            }
            // A null result means the endpoint produced no transport without throwing.
            val transport = endpoint.create(selfCancelLifetimeDef)
            LOG.info(endpointName + decodeString(-2105901690 - 31011, 2105901690 + 25264, stringKey.toInt()) + transport?.name)
            if (transport == null) {
                LOG.debug { endpointName + decodeString(-2105901690 - 31012, 2105901690 + 22682, stringKey.toInt()) }
                TransportCreatorHub.onCreatorFinished(
                    confirmationFlag,
                    this,
                    signal,
                    creationId,
                    retryCount,
                    endpointName,
                    endpoint,
                    selfCancelLifetimeDef
                )
                LOG.debug { endpointName + decodeString(-2105901690 - 31009, -2105901690 - 30393, stringKey.toInt()) }
                return
            }

            // The retry count is set before registration, so registerTransport already sees it.
            transport.retryCount = retryCount
            registerTransport(endpointName, transport)
            // A transport that does not become ready counts as a failed attempt.
            if (!awaitTransportReady(endpointName, transport)) {
                LOG.info(endpointName + decodeString(-2105901690 - 31010, -2105901690 - 26224, stringKey.toInt()) + transport.name + decodeString(
                    -2105901690 - 31007,
                    2105901690 + 12207,
                    stringKey.toInt()
                ))
                TransportCreatorHub.onCreatorFinished(
                    confirmationFlag,
                    this,
                    signal,
                    creationId,
                    retryCount,
                    endpointName,
                    endpoint,
                    selfCancelLifetimeDef
                )
                LOG.debug { endpointName + decodeString(-2105901690 - 31008, 2105901690 + 26637, stringKey.toInt()) }
                return
            }
            LOG.info(endpointName + decodeString(-2105901690 - 31005, -2105901690 - 36, stringKey.toInt()) + transport.name + decodeString(
                -2105901690 - 31006,
                2105901690 + 2409,
                stringKey.toInt()
            ))
            // complete returns false if signal was already completed or cancelled, so only the
            // first ready transport to get here wins.
            val completed = signal.complete(transport)
            LOG.debug {
                endpointName + decodeString(-2105901690 - 31003, 2105901690 + 4725, stringKey.toInt()) + transport.name + decodeString(
                    -2105901690 - 31004,
                    2105901690 + 11057,
                    stringKey.toInt()
                ) + completed
            }
            if (!completed) {
                LOG.warn(endpointName + decodeString(-2105901690 - 31001, 2105901690 + 24491, stringKey.toInt()) + transport.name + decodeString(
                    -2105901690 - 31002,
                    2105901690 + 9048,
                    stringKey.toInt()
                ))
                // The losing transport's lifetime is terminated so that it does not stay open
                // beside the winner.
                transport.lifetimeDefinition.terminate()

                TransportCreatorHub.onCreatorFinished(
                    confirmationFlag,
                    this,
                    signal,
                    creationId,
                    retryCount,
                    endpointName,
                    endpoint,
                    selfCancelLifetimeDef
                )
                LOG.debug { endpointName + decodeString(-2105901690 - 31008, 2105901690 + 26637, stringKey.toInt()) }
                return
            } else {
                LOG.info(endpointName + decodeString(-2105901690 - 30999, -2105901690 - 15540, stringKey.toInt()) + transport.name)
            }
        } catch (e: Throwable) {
            // An error from creation, registration, waiting or completion is logged with its stack
            // trace and ends the attempt through onCreatorFinished instead of being rethrown.
            LOG.debug(
                endpointName + decodeString(-2105901690 - 31000, 2105901690 + 31264, stringKey.toInt()) + endpoint.name + decodeString(
                    -2105901690 - 30997,
                    -2105901690 - 21980,
                    stringKey.toInt()
                ) + e.message,
                e
            )
            TransportCreatorHub.onCreatorFinished(
                confirmationFlag,
                this,
                signal,
                creationId,
                retryCount,
                endpointName,
                endpoint,
                selfCancelLifetimeDef
            )
        }
    } catch (e: Throwable) {
        // Reached only if the inner handler itself throws, for example from onCreatorFinished; the
        // end message is logged before the error propagates.
        LOG.debug { endpointName + decodeString(-2105901690 - 31008, 2105901690 + 26637, stringKey.toInt()) }
        throw e
    }
    // The end message used on the failure paths also closes a successful run and a run whose error
    // was handled above.
    LOG.debug { endpointName + decodeString(-2105901690 - 31008, 2105901690 + 26637, stringKey.toInt()) }
}
