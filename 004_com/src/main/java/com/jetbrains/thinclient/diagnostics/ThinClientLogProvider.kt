/*
 * Supplies extra log directories for a logs upload, sorting sibling log directories into two
 * labelled groups by whether the session fingerprints stored in a directory match those the
 * project's diagnostics service reports. The IDE log directory's own name decides whether its
 * parent or the directory itself is scanned. Each matching subdirectory's sessions JSON is read
 * and compared against the host list. Labels, the name pattern and the error text come from
 * decryptString, which fills a per-index cache from encryptedStrings and CHAR_PERMUTATION. Any
 * exception during the scan is logged and turns into an empty result.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

class ThinClientLogProvider : LogProvider {
    override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
      // decryptString caches the decoded text, but toRegex compiles a new Regex on every call.
      val logDirRegex = decryptString(-1657985926, 1657981950, STRING_KEY.toInt()).toRegex()
      val ideLogDir = PathManager.getLogDir()

      var clientIdeLogDir : Path? = null
      // when the log dir itself matches the pattern, it is a client dir and its parent holds all log dirs
      val parentDir = if (logDirRegex.matches(ideLogDir.name)) {
        clientIdeLogDir = ideLogDir
        ideLogDir.parent
      } else {
        ideLogDir
      }

      try {
        // A non-null project gets a blocking, cancellable request capped at
        // GET_FINGERPRINTS_TIMEOUT seconds; a timeout or a null project leaves serviceFingerprint
        // null, so serviceFpList is null as well.
        val serviceFingerprint = project?.let {
          runBlockingCancellable {
            withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
              ThinClientDiagnosticsService.getInstance(it).getFingerprints()
            }
          }
        }

        val serviceFpList = serviceFingerprint?.fingerprints

        val (sentLogs, notSentLogs) = mutableListOf<Path>() to mutableListOf<Path>()

        // listFiles gives null when parentDir can't be listed; the parent is then returned as a
        // single entry with an empty label, and no sorting happens.
        val logDirs = parentDir.toFile().listFiles() ?: return listOf(LogProvider.LogsEntry("", listOf(parentDir)))
        for (dir in logDirs) {
          if (!dir.isDirectory) continue
          if (!dir.name.matches(logDirRegex)) continue // only directories matching the log dir pattern

          val sessionJsonFile = dir.resolve(FingerprintJsonManager.SESSIONS_JSON)
          val clientFp = if (sessionJsonFile.exists()) {
            val fpManager = FingerprintJsonManager()
            fpManager.getFingerprints(sessionJsonFile.toPath(), cleanFile = false)
          } else {
            emptyList()
          }

          // A directory without a sessions file has an empty fingerprint list, which never counts
          // as a match.
          val directoryMatchesFingerprint = hasMatchingFp(clientFp, serviceFpList)

          // without host fingerprints, still include the logs of the currently active client dir
          if (directoryMatchesFingerprint || (!directoryMatchesFingerprint && serviceFpList == null
            && dir.name == clientIdeLogDir?.name)) {
            // With serviceFpList null, only the directory named like clientIdeLogDir lands here;
            // if the log dir itself didn't match the pattern, clientIdeLogDir is null and every
            // directory goes to notSentLogs.
            sentLogs.add(dir.toPath())
          } else {
            notSentLogs.add(dir.toPath())
          }
        }

        // Both entries are returned even when their lists are empty, with the sent group first.
        val sentEntry = LogProvider.LogsEntry(decryptString(-1657985928, 1657981735, STRING_KEY.toInt()), sentLogs)
        val notSentEntry = LogProvider.LogsEntry(decryptString(-1657985927, 1657980668, STRING_KEY.toInt()), notSentLogs)
        return listOf(
          sentEntry,
          notSentEntry
        )
      } catch (e: Exception) {
        LOG.error(decryptString(-1657985922, -1657991602, STRING_KEY.toInt()), e)
        return emptyList()
      }
    }

  /**
   * True only when both lists are non-empty and some client fingerprint value appears among the
   * host strings, e.g. client fingerprints "a","b" against host "b" gives true; null or empty on
   * either side gives false.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) return false
    return clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } == true
  }

    companion object {
      const val GET_FINGERPRINTS_TIMEOUT = 10

      /**
       * toInt keeps only the low 32 bits, so only those reach decryptString.
       */
      private const val STRING_KEY = 50305293965449L
      private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(ThinClientLogProvider::class.java)

      // substitution table of the string cipher, indexed by the low byte of an encrypted string's first char
      private val CHAR_PERMUTATION = intArrayOf(
        254, 82, 13, 186, 169, 248, 89, 41, 119, 134,
        39, 62, 121, 38, 87, 255, 51, 21, 16, 10,
        171, 120, 44, 216, 205, 222, 75, 1, 77, 99,
        24, 93, 152, 201, 211, 233, 107, 151, 102, 197,
        81, 42, 84, 145, 214, 19, 14, 52, 67, 179,
        249, 20, 97, 167, 183, 118, 88, 115, 22, 71,
        228, 130, 106, 162, 17, 126, 156, 73, 100, 103,
        187, 177, 150, 83, 170, 113, 30, 158, 72, 91,
        208, 47, 53, 58, 161, 193, 243, 220, 192, 34,
        3, 60, 139, 37, 95, 96, 137, 207, 188, 15,
        178, 224, 32, 141, 181, 204, 223, 191, 11, 168,
        232, 116, 229, 111, 112, 105, 250, 166, 155, 46,
        124, 48, 231, 210, 4, 27, 122, 199, 172, 163,
        61, 63, 194, 144, 253, 104, 235, 40, 206, 110,
        59, 173, 160, 0, 219, 165, 23, 252, 203, 200,
        123, 182, 133, 98, 127, 129, 18, 74, 153, 148,
        241, 76, 78, 215, 80, 157, 55, 236, 66, 149,
        202, 132, 143, 247, 147, 135, 109, 213, 174, 185,
        45, 8, 196, 85, 146, 245, 50, 56, 240, 176,
        5, 101, 49, 128, 9, 43, 195, 244, 79, 65,
        114, 226, 117, 92, 212, 225, 180, 221, 7, 28,
        218, 86, 198, 251, 175, 94, 36, 142, 12, 131,
        57, 184, 70, 108, 33, 159, 209, 90, 154, 26,
        246, 29, 64, 230, 164, 2, 238, 136, 68, 237,
        234, 6, 31, 35, 25, 125, 140, 227, 190, 138,
        69, 242, 189, 217, 239, 54
      )

      /**
       * Built once at companion initialization; its five slots line up with decryptedStrings.
       */
      private val encryptedStrings: Array<String?> = unpackStrings()
      private val decryptedStrings = arrayOfNulls<String>(5)

      // splits the packed data into length-prefixed segments and removes the outer xor layer from each
      private fun unpackStrings(): Array<String?> {
        val result = arrayOfNulls<String>(5)
        var count = 0
        var packed = ""
        // Each segment is XORed with key xor a position mask; the first part uses key 29 and a
        // first segment of 53 chars, the second part key 38 and 5 chars.
        var key = 29
        var segmentLength = 53
        var firstPart = true
        var offset = -1
        while (true) {
          offset++
          val chars = packed.substring(offset, offset + segmentLength).toCharArray()
          var index = 0
          do {
            // The mask repeats every seven positions, so index 8 uses the same mask as index 1,
            // which is 116.
            val mask = when (index % 7) {
              0 -> 121
              1 -> 116
              2 -> 89
              3 -> 99
              4 -> 49
              5 -> 44
              else -> 47
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
            index++
          } while (index < chars.size)
          result[count++] = String(chars).intern()
          offset += segmentLength
          if (offset < packed.length) {
            // The char after a segment holds the next segment's length, and the increment at the
            // top of the loop skips past it.
            segmentLength = packed[offset].code
            continue
          }
          // After the second part runs out, the filled array is returned.
          if (!firstPart) return result
          firstPart = false
          packed = ""
          key = 38
          segmentLength = 5
          offset = -1
        }
      }

      // decodes the string selected by the arguments once and caches it
      private fun decryptString(selector: Int, seed: Int, key: Int): String {
        // Only the low 16 bits of selector xor key xor 0x7cf3 are kept; a result outside 0..4
        // throws on the array access.
        val index = (selector xor key xor 0x7cf3) and 0xffff
        if (decryptedStrings[index] == null) {
          val chars = encryptedStrings[index]!!.toCharArray()
          val shift = CHAR_PERMUTATION[chars[0].code and 0xff]
          val mixed = seed xor key
          // The low byte of seed xor key minus shift is wrapped into 0..255, e.g. low byte 10 with
          // shift 20 gives -10 + 256 = 246.
          var evenMask = (mixed and 0xff) - shift
          if (evenMask < 0) {
            evenMask += 256
          }
          var oddMask = ((mixed and 0xffff) ushr 8) - shift
          if (oddMask < 0) {
            oddMask += 256
          }
          for (i in chars.indices) {
            if (i % 2 == 0) {
              chars[i] = (chars[i].code xor evenMask).toChar()
              // The mask is rotated right by 3 within 8 bits and then mixed with the decoded char,
              // so each even char keys the next even one; for example, mask 1 rotates to 32 before
              // the XOR.
              evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
            } else {
              chars[i] = (chars[i].code xor oddMask).toChar()
              oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
            }
          }
          // Interned and cached so that later calls with the same index skip decoding.
          decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
      }
    }
}
