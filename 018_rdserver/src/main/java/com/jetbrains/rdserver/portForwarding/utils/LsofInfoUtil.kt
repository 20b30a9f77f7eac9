/*
 * Finds the process IDs holding a given port on Linux by running an external command and parsing
 * its text output. getPidsUsingPort first checks the platform and probes for lsof with `which
 * lsof`. It then builds a command from a decoded string plus the port and runs it on
 * Dispatchers.IO through getOutputInNSeconds, with a 60-second limit. From each matching output
 * line it keeps one numeric token. Every log text and the command prefix come from decodeString,
 * which reads entries from a pool filled once when the object initializes and caches each result
 * by index.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.io.IOException
import java.util.concurrent.TimeUnit

@ApiStatus.Experimental
@ApiStatus.Internal
object LsofInfoUtil {
    /**
     * Treats `which lsof` exiting with 0 as available. An IOException while starting the process
     * is logged and mapped to exit code 1, so it reads as unavailable.
     */
    private suspend fun isLsofAvailable(): Boolean {
        val runtime = Runtime.getRuntime()
        val exitValue = try {
            withContext(Dispatchers.IO) {
                // waitFor blocks until the probe exits, which is why it runs under Dispatchers.IO.
                runtime.exec("which lsof").waitFor()
            }
        }
        catch (e: IOException) {
            val logger = Logger.getInstance(LsofInfoUtil::class.java)
            logger.warn(decodeString(-74745247, 74768724, 84022519976197L.toInt()), e)
            1
        }
        return exitValue == 0
    }

    /**
     * Returns null when not on Linux, when lsof is missing or when the command times out.
     * Otherwise it returns a list, which is empty when no line matches.
     */
    suspend fun getPidsUsingPort(port: Int): List<Int>? {
        if (!SystemInfo.isLinux) {
            val logger = Logger.getInstance(LsofInfoUtil::class.java)
            logger.info(decodeString(1167034161, 1167053460, 35844629998672L.toInt()))
            return null
        }
        val lsofAvailable = isLsofAvailable()
        if (!lsofAvailable) {
            val logger = Logger.getInstance(LsofInfoUtil::class.java)
            logger.info(decodeString(1167034160, -1167048785, 35844629998672L.toInt()))
            return null
        }
        val command: String = decodeString(1167034163, 1167056756, 35844629998672L.toInt()) +
                port
        // The command is blocking, so it is moved off the caller's dispatcher.
        val output: String? = withContext(Dispatchers.IO) {
            getOutputInOneMinute(command)
        }

        // Output from a command that exited with a nonzero code still reaches this parsing,
        // because getOutputInNSeconds only logs that case.
        return output?.let { output ->
            output.split("\n")
                .asSequence()
                .filter { col -> col.contains(decodeString(1568661216, -1568649470, 94775474681239L.toInt())) }
                .map { col ->
                    col.split(Regex(decodeString(-2008052448, 2008035050, 65526029100625L.toInt()))).first { word -> word.isNotEmpty() && word.all { ch -> ch.isDigit() } }
                }
                .map { pidStr -> pidStr.trim() }
                .filter { pidStr -> pidStr.isNotBlank() }
                .mapNotNull { pidStr -> pidStr.toIntOrNull() }
                .toList()
        }
    }

    /**
     * Warning: should be run from [Dispatchers.IO] context as this call blocks the calling thread
     */
    internal fun getOutputInOneMinute(command: String): String? {
        return getOutputInNSeconds(command, 60)
    }

    private fun getOutputInNSeconds(command: String, timeoutInSeconds: Long): String? {
        val process = Runtime.getRuntime().exec(command)
        // waitFor with a timeout returns false if the process is still running. In that case a
        // warning is logged and null is returned without reading either stream.
        val processFinished = process.waitFor(timeoutInSeconds, TimeUnit.SECONDS)
        val logger = Logger.getInstance(LsofInfoUtil::class.java)
        if (!processFinished) {
            logger.warn(decodeString(-1331484296, 1331484261, 8114524684821L.toInt()) + command + decodeString(-1331484295, 1331487043, 8114524684821L.toInt()) + timeoutInSeconds + decodeString(-1331484294, -1331483569, 8114524684821L.toInt()))
            return null
        }
        val exitValue = process.exitValue()
        // A nonzero exit code is only logged; stdout is still returned to the caller.
        if (exitValue != 0) {
            logger.warn(command + decodeString(-1331484293, 1331481999, 8114524684821L.toInt()) + exitValue)
        }
        // Reads stdout to the end before stderr, and logs both in full.
        val output = process.getInputStream().readAllBytes().decodeToString()
        logger.info(command + decodeString(-1331484291, 1331492279, 8114524684821L.toInt()) + output)
        val errorOutput = process.getErrorStream().readAllBytes().decodeToString()
        logger.info(command + decodeString(-1331484289, 1331486711, 8114524684821L.toInt()) + errorOutput.length + decodeString(-1331484320, 1331492202, 8114524684821L.toInt()) + errorOutput)

        return output
    }

    // Packed string pool: entries follow their length character and are masked with a per-chunk key
    private val encodedStrings = arrayOfNulls<String>(22).also { pool ->
        val mask = intArrayOf(15, 71, 113, 24, 52, 104, 40)
        var count = 0
        // Two chunks are unpacked, each with its own first entry length and key. The decoded
        // entries fill the pool in order through the shared count.
        for ((packed, firstLength, chunkKey) in listOf(Triple("", 16, 54), Triple("", 3, 121))) {
            var pos = -1
            var length = firstLength
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with chunkKey xor mask[j % 7]. The mask index
                    // restarts at 0 for every entry.
                    chars[j] = (chars[j].code xor (chunkKey xor mask[j % 7])).toChar()
                }
                pool[count++] = String(chars).intern()
                pos += length
                if (pos >= packed.length) break
                // After an entry, the character at pos gives the next entry's length. The pos++ at
                // the top of the loop then skips that length character.
                length = packed[pos].code
            }
        }
    }
    /**
     * Holds decoded results, filled lazily per index and parallel to encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(22)
    private val decodeTable = intArrayOf(
        4, 111, 203, 92, 135, 211, 166, 212, 219, 174, 101, 26, 22, 239, 14, 253, 18, 178, 81, 134, 236, 71, 113, 252, 245, 146, 10, 109, 122, 238, 173, 50, 191, 137, 217, 23, 194, 149, 24, 157,
        206, 247, 131, 40, 148, 54, 147, 27, 155, 79, 133, 34, 41, 129, 136, 75, 143, 126, 213, 164, 55, 177, 209, 232, 73, 37, 70, 28, 254, 45, 91, 168, 125, 151, 48, 58, 235, 216, 85, 175,
        139, 161, 150, 25, 11, 86, 65, 32, 224, 208, 66, 60, 52, 47, 31, 231, 8, 16, 204, 59, 141, 244, 190, 97, 100, 223, 17, 114, 78, 237, 69, 21, 195, 163, 153, 94, 240, 12, 242, 197, 187,
        51, 193, 156, 234, 160, 170, 33, 35, 87, 107, 182, 185, 249, 67, 200, 186, 74, 5, 98, 0, 215, 77, 162, 1, 93, 62, 127, 95, 198, 96, 29, 205, 56, 82, 84, 176, 99, 152, 64, 179, 80, 44,
        108, 83, 118, 214, 243, 251, 123, 226, 169, 207, 144, 30, 241, 105, 36, 15, 72, 250, 233, 225, 221, 218, 165, 180, 57, 3, 192, 181, 183, 110, 130, 132, 255, 199, 188, 158, 53, 210,
        76, 120, 104, 88, 128, 112, 201, 142, 6, 167, 119, 89, 202, 184, 102, 227, 145, 171, 189, 90, 220, 229, 115, 154, 39, 116, 38, 124, 222, 61, 19, 49, 117, 68, 172, 20, 246, 13, 248, 7,
        46, 42, 230, 2, 9, 138, 140, 103, 159, 43, 63, 121, 228, 196, 106
    )
    private fun decodeString(id: Int, key: Int, salt: Int): String {
        // The pool index comes from the low 16 bits of id xor salt xor a fixed constant, so
        // callers must pass values that land on a filled slot.
        val ofs = (id xor salt xor 0xFFFFAB65.toInt()) and 0xFFFF
        decodedStrings[ofs]?.let { return it }
        val arr: CharArray
        arr = encodedStrings[ofs]!!.toCharArray()
        // The starting shift is looked up in decodeTable by the low byte of the entry's first
        // character.
        val shift = decodeTable[arr[0].toInt() and 255]
        val x = key xor salt
        val x1 = x and 0xFF
        // The even-position state starts from the low byte of key xor salt and the odd-position
        // state from the next byte. Each has the shift subtracted and is wrapped back into 0..255.
        var s1 = x1 - shift
        if (s1 < 0) { s1 += 256 }
        val x2 = (x and 0xFFFF)
        var s2 = (x2 ushr 8) - shift
        if (s2 < 0) { s2 += 256 }
        for (i in arr.indices) {
            val chToDecode = arr[i]
            if (i % 2 == 0) {
                arr[i] = (chToDecode.toInt() xor s1).toChar()
                // After decoding, the state is rotated by 3 bits, XORed with the decoded character
                // and cut to 8 bits, so each output feeds the next character of the same parity.
                s1 = (s1 ushr 3) or (s1 shl 5); s1 = s1 xor arr[i].toInt() and 255
            } else {
                arr[i] = (chToDecode.toInt() xor s2).toChar()
                s2 = (s2 ushr 3) or (s2 shl 5); s2 = s2 xor arr[i].toInt() and 255 }
        }
        // Interned and cached, so later calls with the same index return the same instance without
        // decoding again.
        decodedStrings[ofs] = String(arr).intern()
        return decodedStrings[ofs]!!
    }
}
