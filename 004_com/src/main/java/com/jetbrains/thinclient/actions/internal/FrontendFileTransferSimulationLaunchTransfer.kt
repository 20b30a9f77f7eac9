/*
 * Runs one simulated file transfer between frontend and backend, wrapping each stage in a
 * background progress task whose title comes from a bundle key returned by decryptString. With
 * front2Back set, it creates a file of fileSize, starts the async send, registers the transfer
 * with the simulation API, awaits the send, and then cleans up the file, rethrowing any failure
 * after cleanup. Otherwise it launches the simulation, sends the request, and calls finish only
 * when a non-null file list comes back. The companion builds its string pool once in init and
 * decodes entries lazily into a cache.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * Holds everything one transfer needs; front2Back picks which of the two branches launchTransfer
 * runs.
 */
internal class FrontendFileTransferSimulationLaunchTransfer(private val front2Back: Boolean,
                                                            private val project: Project,
                                                            private val fileTransmissionService: ThinClientFileTransmission,
                                                            private val request: FileTransmissionRequest,
                                                            private val fileName: String,
                                                            private val fileSize: Long) {
  suspend fun launchTransfer() {
    if (front2Back) {
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21514, -1846383090 - -20953, STRING_SALT.toInt())), false) {
        createFile(fileSize)
      }
      try {
        // The send future is started before the simulation API is told about the transfer, so the
        // simulation sees a transfer already in flight.
        val sendFileRequestFuture = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        // Only this stage and the send stage in the other branch pass true as the cancellable
        // flag; file creation, simulation launch, cleanup and finishing pass false.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21513, 1846383090 - 35715, STRING_SALT.toInt())), true) {
          awaitFuture(sendFileRequestFuture)
        }
      }
      catch (t: Throwable) {
        // Catching Throwable covers cancellation too, so the file is cleaned up on every failure
        // before the same throwable is rethrown to the caller.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21511, -1846383090 - -12688, STRING_SALT.toInt())), false) {
          cleanUp(file)
        }
        throw t
      }
      // Reached only when the try block completed, so cleanUp runs once on either path.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21512, -1846383090 - -12967, STRING_SALT.toInt())), false) {
        cleanUp(file)
      }
    }
    else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21510, -1846383090 - -18250, STRING_SALT.toInt())), false) {
        launchSimulation(fileName, fileSize)
      }
      val fileList = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21509, -1846383090 - -6239, STRING_SALT.toInt())), true) {
        sendFile(fileTransmissionService, request)
      }
      // A null result skips finish entirely.
      if (fileList != null) {
        // Passes the same decryptString arguments as the failure cleanup above, so both progress
        // titles resolve to one pool slot.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1846383090 - 21511, -1846383090 - -12688, STRING_SALT.toInt())), false) {
          finish(fileList)
        }
      }
    }
  }

  private companion object {
    /**
     * Each call site passes STRING_SALT.toInt(), so only its low 32 bits take part.
     */
    private const val STRING_SALT = 106912774527555L

    // Per-position masks used to unpack the string pool
    private val POOL_MASKS = intArrayOf(113, 92, 82, 68, 30, 99, 69)

    /**
     * Indexed by the low byte of an entry's first char, so it must keep all 256 entries; the value
     * read sets the shift subtracted from both starting keys.
     */
    private val KEY_TABLE = intArrayOf(
      148, 90, 108, 12, 18, 65, 218, 75, 161, 226,
      23, 246, 87, 106, 141, 77, 72, 117, 84, 183,
      68, 91, 112, 33, 83, 185, 253, 163, 255, 110,
      251, 64, 93, 192, 247, 243, 10, 165, 80, 139,
      235, 98, 74, 60, 232, 2, 245, 94, 115, 154,
      143, 40, 81, 203, 145, 180, 155, 101, 174, 113,
      28, 140, 8, 26, 127, 45, 152, 177, 30, 73,
      16, 56, 170, 46, 78, 20, 206, 47, 129, 197,
      168, 254, 124, 89, 132, 207, 61, 227, 86, 119,
      160, 189, 111, 27, 82, 222, 244, 142, 122, 196,
      187, 6, 120, 118, 128, 103, 169, 130, 209, 125,
      38, 134, 37, 208, 49, 171, 31, 7, 123, 229,
      240, 198, 136, 194, 201, 239, 135, 138, 233, 71,
      167, 11, 104, 85, 210, 200, 14, 13, 221, 181,
      34, 162, 39, 195, 29, 147, 137, 109, 144, 153,
      17, 99, 219, 214, 58, 188, 102, 164, 105, 96,
      231, 156, 36, 146, 79, 223, 133, 159, 121, 19,
      191, 172, 41, 179, 131, 237, 52, 88, 182, 225,
      62, 193, 44, 1, 126, 59, 213, 21, 116, 158,
      230, 212, 4, 100, 57, 248, 66, 250, 0, 157,
      150, 24, 205, 216, 236, 15, 211, 43, 238, 199,
      190, 176, 220, 67, 166, 173, 215, 92, 151, 76,
      25, 97, 249, 48, 241, 9, 3, 42, 178, 202,
      32, 95, 63, 252, 55, 69, 35, 224, 54, 242,
      114, 234, 107, 5, 70, 228, 184, 53, 50, 22,
      175, 217, 149, 204, 51, 186
    )

    /**
     * encryptedStrings holds the seven entries built in init, while decryptedStrings is a cache of
     * the same size that is filled one slot at a time on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Each chunk's length comes from the char just before it, so offset steps past that char
     * before reading the chunk. After the first blob runs out, the loop switches to the second
     * blob with its own first length and mask, and it stops when that blob is also exhausted.
     */
    init {
      // The pool is stored as two blobs of length-prefixed chunks
      val pool = arrayOfNulls<String>(7)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = ' '.code
      var offset = -1
      var mask = 70
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (mask xor POOL_MASKS[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        pool[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = '#'.code
        offset = -1
        mask = 34
        lastBlob = true
      }
      encryptedStrings = pool
      decryptedStrings = arrayOfNulls(7)
    }

    // Decodes an entry of the string pool on first use and caches it
    private fun decryptString(id: Int, key: Int, salt: Int): String {
      // The slot is the low 16 bits of id xor salt xor a fixed constant, and it must land in 0..6
      // or the array access throws.
      val slot = (id xor salt xor 0xffffa7ab.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = key xor salt
        // Each starting key is one byte of key xor salt minus shift, wrapped into 0..255; for
        // example, a low byte of 10 with shift 20 gives -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the decoded char, so
            // each char depends on earlier chars at the same parity; a key of 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning and caching let later calls for this slot skip decoding and return the same
        // instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
