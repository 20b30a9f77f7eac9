/*
 * Decides how a tool window with a given id is handled for a client project session, returning a
 * ToolWindowExtractorMode. getBackendToolWindowMode tries, in order, a registry override parsed by
 * getForcedMode, a view-model extractor, the first matching ToolWindowExtractorEP, the factory
 * type, and finally getDefaultMode's fixed table of ids. Every id and registry key is compared
 * against entries of a string table: unpackStrings fills encryptedStrings once when the object
 * initialises, and decode turns an entry into text on first request and caches it in
 * decryptedStrings. The other public members check an id against two table entries and pick a
 * bundle message by IDE type.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
    /**
     * A null id always yields DISABLE. Each source in the elvis chain is consulted only when every
     * earlier one returned null, so a registry override beats extractors, extension points and
     * defaults.
     */
    fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
        var result = if (id == null) {
            ToolWindowExtractorMode.DISABLE
        } else {
            getForcedMode(id)
                ?: findViewModelExtractor(id, session)?.mode
                ?: ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.mode
                ?: run {
                    // A ViewModelToolWindowFactory is served per client; any other result falls
                    // through to the id table in getDefaultMode.
                    val factory = findToolWindowFactory(id)
                    if (factory is ViewModelToolWindowFactory)
                        ToolWindowExtractorMode.PER_CLIENT
                    else
                        getDefaultMode(id, session)
                }
        }

        // For the controller session, a mode whose isUnsupported reports true becomes DISABLE;
        // other sessions receive the mode unchanged.
        if (session.isController && result.isUnsupported())
            result = ToolWindowExtractorMode.DISABLE

        return result
    }

    /**
     * Order matters: the checks before the run block apply to every session. Inside it, a
     * controller application session returns PROJECTOR_STEALING for any id not matched earlier, so
     * the checks after the block are reached only by non-controller application sessions, where an
     * unmatched id gives UNSUPPORTED.
     */
    private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
        // Long.toInt keeps the low 32 bits. The same seed goes to every decode call in this
        // method, and the selector and key arguments resolve to the intended entries only together
        // with it.
        val stringSeed = 119453968508583L.toInt()

        if (id == decode(1956875100 + 2607, -1956875100 - 16209, stringSeed))
            return ToolWindowExtractorMode.MIRROR

        if (id == decode(1956875100 + 2604, -1956875100 - 24722, stringSeed))
            return ToolWindowExtractorMode.MIRROR

        if (id == decode(1956875100 + 2605, -1956875100 - 24019, stringSeed))
            return ToolWindowExtractorMode.MIRROR

        if (id == decode(1956875100 + 2610, -1956875100 - 22250, stringSeed))
            return ToolWindowExtractorMode.MIRROR

        if (id == decode(1956875100 + 2611, 1956875100 + 7311, stringSeed))
            return ToolWindowExtractorMode.FALLBACK

        if (id == decode(1956875100 + 2608, -1956875100 - 5516, stringSeed))
            return ToolWindowExtractorMode.DISABLE

        run {
            val app = session.appSession
            if (app.isController) {
                if (id == decode(1956875100 + 2609, 1956875100 + 21730, stringSeed))
                    // The registry flag picks between instancing and per-client for this id.
                    return if (Registry.`is`(decode(1956875100 + 2598, -1956875100 - 29839, stringSeed)))
                        ToolWindowExtractorMode.PROJECTOR_INSTANCING
                    else
                        ToolWindowExtractorMode.PER_CLIENT
                // When the registry flag is on, this id is not mirrored and ends at
                // PROJECTOR_STEALING below.
                if (id == decode(1956875100 + 2599, -1956875100 - 28125, stringSeed) &&
                    !Registry.`is`(decode(1956875100 + 2596, 1956875100 + 14922, stringSeed)))
                    return ToolWindowExtractorMode.MIRROR

                if (id == decode(1956875100 + 2597, 1956875100 + 22777, stringSeed))
                    // When useLuxDebugger returns true, this id also falls through to
                    // PROJECTOR_STEALING.
                    if (!BackendDebuggerHost.useLuxDebugger(app))
                        return ToolWindowExtractorMode.FALLBACK

                return ToolWindowExtractorMode.PROJECTOR_STEALING
            }
        }

        // The id alone is not enough; the registry flag must also be set, otherwise the id goes on
        // to the later checks.
        if (id == decode(1956875100 + 2602, 1956875100 + 27678, stringSeed) &&
            Registry.`is`(decode(1956875100 + 2603, -1956875100 - 22847, stringSeed)))
            return ToolWindowExtractorMode.MIRROR

        if (id == decode(1956875100 + 2600, -1956875100 - 20080, stringSeed))
            return ToolWindowExtractorMode.MIRROR

        if (id == decode(1956875100 + 2601, -1956875100 - 2633, stringSeed))
            return ToolWindowExtractorMode.PER_CLIENT

        return ToolWindowExtractorMode.UNSUPPORTED
    }

    /**
     * Exact, case-sensitive equality with either of two table entries; any other id gives false.
     */
    fun isSafeToolWindow(id: String): Boolean {
        val stringSeed = 119554342462571L.toInt()
        return id == decode(367127070 + 44331, -367127070 - 44363, stringSeed) ||
            id == decode(367127070 + 44345, -367127070 - 65422, stringSeed)
    }

    /**
     * An empty registry value means no override, so null is returned and the caller moves on in
     * its chain.
     */
    private fun getForcedMode(id: String): ToolWindowExtractorMode? {
        val stringSeed = 64625963395564L.toInt()
        val registryValue = Registry.stringValue(decode(409462680 + 62267, 409462680 + 55002, stringSeed))
        if (registryValue.isEmpty()) return null

        // The registry value is a ';'-separated list of "id=MODE" pairs
        for (part in registryValue.split(';')) {
            // limit = 2 keeps any further '=' inside the value. A piece without '=', such as "c"
            // in "a=B;c", gives one element and is skipped.
            val keyValuePair = part.split('=', limit = 2)

            if (keyValuePair.size != 2)
                continue

            // Both sides are trimmed, so " a = MIRROR " still matches id "a".
            val (key, value) = keyValuePair.map { it.trim() }

            if (id == key)
                try {
                    // valueOf is case-sensitive. An unknown name is logged and the scan goes on,
                    // so a later valid pair for the same id can still apply; the first valid match
                    // wins.
                    return ToolWindowExtractorMode.valueOf(value)
                } catch (ex: IllegalArgumentException) {
                    logger<BackendToolWindowModeProvider>().warn(ex)
                }
        }

        return null
    }

    fun getSupportedToolWindowsList(): String {
        val stringSeed = 90575354146406L.toInt()
        // CLion or AppCode select one message key; every other IDE gets the other.
        val pt = PlatformUtils.isCLion() || PlatformUtils.isAppCode()
        return if (pt)
            SplitBackendBundle.message(decode(1211086800 + 58767, 1211217870 - 54502, stringSeed))
        else
            SplitBackendBundle.message(decode(1211086800 + 58766, -1211086800 - 56160, stringSeed))
    }

    // Per-position masks for unpacking the string table
    private val chunkMasks = intArrayOf(60, 92, 28, 34, 58, 19, 36)

    /**
     * Kotlin initialises object properties in textual order, so chunkMasks must stay above this
     * line for unpackStrings to see it filled.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Same size as the table built by unpackStrings; decode uses one index into both arrays.
     */
    private val decryptedStrings = arrayOfNulls<String>(22)

    // Substitution table selected by the first character of an encrypted string
    private val keyOffsets = intArrayOf(
        18, 176, 191, 6, 246, 219, 28, 99, 188, 130, 243, 189, 178, 54, 216, 67,
        56, 218, 140, 255, 240, 166, 50, 201, 93, 174, 157, 74, 48, 121, 60, 73,
        58, 252, 42, 0, 2, 5, 84, 108, 167, 114, 242, 23, 96, 62, 244, 68,
        47, 1, 203, 238, 51, 237, 142, 165, 133, 65, 212, 76, 248, 124, 21, 89,
        32, 233, 8, 41, 187, 247, 222, 29, 131, 160, 134, 198, 82, 55, 249, 138,
        46, 141, 200, 236, 120, 63, 95, 109, 211, 78, 31, 116, 139, 33, 16, 135,
        192, 103, 151, 24, 145, 148, 40, 104, 210, 34, 179, 88, 36, 175, 193, 250,
        202, 195, 127, 81, 205, 118, 194, 228, 20, 119, 199, 223, 38, 43, 146, 107,
        215, 64, 168, 72, 158, 122, 105, 186, 137, 183, 152, 45, 110, 169, 241, 7,
        15, 196, 71, 125, 59, 102, 225, 30, 229, 170, 4, 106, 19, 44, 204, 144,
        224, 52, 220, 14, 226, 128, 209, 126, 70, 171, 213, 163, 164, 35, 149, 253,
        53, 154, 159, 182, 117, 3, 80, 217, 10, 112, 173, 39, 143, 231, 90, 132,
        245, 27, 172, 49, 77, 66, 208, 234, 235, 69, 161, 227, 111, 123, 254, 147,
        101, 97, 87, 91, 98, 37, 85, 22, 79, 13, 11, 239, 83, 206, 100, 221,
        75, 251, 207, 190, 12, 181, 86, 115, 180, 9, 214, 230, 113, 153, 57, 155,
        162, 177, 92, 61, 185, 25, 232, 156, 26, 94, 184, 197, 17, 150, 129, 136
    )

    // Splits the packed segments into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
        val result = arrayOfNulls<String>(22)
        var count = 0
        // Each triple holds packed text, the length of its first chunk and a mask; count carries
        // across triples, so entries from the second follow those of the first.
        val segments = arrayOf(Triple("", 7, 110), Triple("", 49, 97))
        for ((packed, firstLength, mask) in segments) {
            var chunkLength = firstLength
            var pos = 0
            while (true) {
                val chars = packed.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                do {
                    // The effective key is mask xor chunkMasks[j % 7], so the pattern repeats
                    // every seven characters of a chunk.
                    chars[j] = (chars[j].code xor (mask xor chunkMasks[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                result[count++] = String(chars).intern()
                pos += chunkLength
                if (pos >= packed.length) break
                // The character after each chunk holds the next chunk's length and is skipped: a
                // first chunk of 7 ends at pos 7, char 7 gives the length, and the next chunk
                // starts at 8.
                chunkLength = packed[pos].code
                pos++
            }
        }
        return result
    }

    // Decrypts a string table entry on first use and caches it
    private fun decode(selector: Int, keyBits: Int, seed: Int): String {
        // The low 16 bits of selector xor seed xor the constant form the table index, which must
        // land in 0..21.
        val index = (selector xor seed xor 0xffffb32d.toInt()) and 0xffff
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // The first character's low byte picks an offset from keyOffsets.
            val offset = keyOffsets[chars[0].code and 0xff]
            val mixed = keyBits xor seed
            // The even and odd keys come from the low and second byte of keyBits xor seed, minus
            // the offset, wrapped into 0..255: byte 10 with offset 18 gives -8, then 248.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each step the key is rotated right by three within eight bits and
                    // xored with the just-decoded character, so each output depends on all earlier
                    // characters of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so later calls with the same index return the stored string
            // without recomputing.
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }
}
