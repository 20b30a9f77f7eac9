/*
 * Runs once, for the first project whose startup reaches the guard while Code With Me is
 * available, and is driven by three system properties. A port makes the project's build flags
 * connect to a network interface, while an output file makes it wait for a lobby configuration,
 * require a public lobby, and write the server URL it gets to that file. Giving both a port and a
 * file is rejected. Every failure is caught and logged rather than thrown to the platform. Literal
 * text comes from decodeString at run time, so the companion fields must be initialized in their
 * declared order.
 */
package com.intellij.cwm.plugin.internal

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.license.BuildFlags
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration.Disabled
import com.intellij.cwm.plugin.options.LobbyServerConfiguration.Enterprise
import com.intellij.cwm.plugin.options.LobbyServerConfiguration.Loading
import com.intellij.cwm.plugin.options.LobbyServerConfiguration.Public
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

/**
 * This activity is launched after a project is opened.
 * It is used to run an internal RD server.
 * The configuration is received from system properties.
 */
internal class RdServerOnProjectOpen : ProjectActivity {


  /**
   * Runs the port path and the file path one after another, and every error() inside them ends up
   * in the single catch at the bottom.
   */
  override suspend fun execute(project: Project) {
    // toInt() keeps only the low 32 bits of the long, and each decodeString call in this method
    // mixes that value into its slot and seed.
    val key = 98907553976074L.toInt()
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // getAndSet returns the previous value, so only the first caller sees false. Because the
      // flag lives in the companion, this holds across all projects opened later.
      if (initiatedListening.getAndSet(true)) {
        // Only the first project open can launch internal RD server
        return
      }

      // The logger factory is pushed before any connection is made, so output from the connection
      // goes through it.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      val portProperty = System.getProperty(decodeString(1247917470 - 29792, -1247917470 - -14495, key))
      // A value that is not an integer gives null here, so the port path is silently skipped
      // instead of failing.
      val port = portProperty?.toIntOrNull()

      val interfaceName = System.getProperty(decodeString(1247917470 - 29791, -1247917470 - -26680, key))

      val sessionJoinLinkOutputFile = System.getProperty(decodeString(1247917470 - 29794, -1247917470 - -41412, key))?.let { Path.of(it).toAbsolutePath() }

      // error() throws IllegalStateException, which the outer catch logs. So setting both
      // properties means neither path runs.
      if (port != null && sessionJoinLinkOutputFile != null)
        error(decodeString(1247917470 - 29793, -1247917470 - -23835, key))

      if (port != null) {
        logger.info(decodeString(1247917470 - 29796, 1247917470 - 22743, key) + port + decodeString(1247917470 - 29795, -1247917470 - -36898, key) + interfaceName)

        val buildFlags = BuildFlags.flags.forProject(project)
        // When no interface property is set, a fixed decoded default is used instead.
        buildFlags.connect(interfaceName ?: decodeString(1247917470 - 29798, -1247917470 - -40010, key), port)
      }

      if (sessionJoinLinkOutputFile != null) {
        logger.info(decodeString(1247917470 - 29797, 1247917470 - 37182, key) + sessionJoinLinkOutputFile)
        val outputFileHasExisted: Boolean

        // An existing file is moved to a fresh temp file in the same directory and then deleted,
        // so the target path is free before the link is written.
        if (sessionJoinLinkOutputFile.exists()) {
          logger.info(sessionJoinLinkOutputFile.toString() + decodeString(1247917470 - 29800, -1247917470 - -38391, key))
          val tempFile = Files.createTempFile(sessionJoinLinkOutputFile.parent, "", decodeString(1247917470 - 29799, -1247917470 - -27159, key)).toAbsolutePath()
          Files.move(sessionJoinLinkOutputFile, tempFile, StandardCopyOption.REPLACE_EXISTING)
          logger.info(decodeString(1247917470 - 29804, 1247917470 - 31632, key) + sessionJoinLinkOutputFile + decodeString(1247917470 - 29803, -1247917470 - -18211, key) + tempFile)
          Files.delete(tempFile)
          logger.info(decodeString(1247917470 - 29806, -1247917470 - -29352, key) + tempFile)
          outputFileHasExisted = true
        }
        else
          outputFileHasExisted = false

        // first suspends until the settings flow emits something other than Loading, so this can
        // wait for as long as loading takes.
        val lobbyConfiguration = service<CodeWithMeSystemSettings>().currentConfig.first { it !is Loading }

        val lobbyUrl =
          when (lobbyConfiguration) {
            // Loading was already filtered out by first. This branch only keeps the when
            // exhaustive.
            Loading -> error(decodeString(1247917470 - 29815, 1247917470 - 30754, key))
            Disabled -> error(decodeString(1247917470 - 29810, 1247917470 - 45783, key))
            is Public -> lobbyConfiguration.url
            is Enterprise -> error(decodeString(1247917470 - 29809, -1247917470 - -21283, key))
          }

        // When the public URL is editable and still equals the default, an error is logged and a
        // different URL is stored in the properties component.
        if (lobbyUrl.isEditable && lobbyUrl.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
          logger.error(decodeString(1247917470 - 29812, -1247917470 - -33733, key))
          service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decodeString(1247917470 - 29816, 1247917470 - 30169, key)))
        }

        // This reads the configuration captured by first, so a URL stored by the branch above is
        // not seen here.
        val lobbyServerUrl = lobbyConfiguration.url.serverURL
        logger.info(decodeString(1247917470 - 29818, 1247917470 - 40453, key) + lobbyServerUrl)
        // Blocks for at most one minute. A TimeoutException or a failed future reaches the outer
        // catch, and then no file is written.
        val serverUrl = BuildFlags.flags.forProject(project).serverUrlFuture().toCompletableFuture().get(1, TimeUnit.MINUTES)
        logger.info(decodeString(1247917470 - 29817, -1247917470 - -30923, key) + serverUrl + decodeString(1247917470 - 29820, -1247917470 - -15912, key) + sessionJoinLinkOutputFile)
        // writeText creates the file, or truncates it if it exists, so only the URL text remains.
        sessionJoinLinkOutputFile.writeText(serverUrl.toString())

        logger.info(decodeString(1247917470 - 29822, -1247917470 - -36631, key) + serverUrl + decodeString(1247917470 - 29821, -1247917470 - -17505, key) + sessionJoinLinkOutputFile)
      }
    }
    catch (e: Throwable) {
      // This catches every Throwable from the steps above, so nothing propagates to the caller.
      Logger.getInstance(javaClass).error(decodeString(1247917470 - 29824, -1247917470 - -39561, key) + e.message, e)
    }
  }


  companion object {

    // Per-character shift for the first character of an encoded entry
    private val charShiftTable = intArrayOf(
      105, 3, 152, 110, 254, 226, 92, 8, 57, 186,
      104, 145, 122, 54, 73, 171, 167, 71, 43, 7,
      148, 77, 129, 136, 189, 52, 245, 15, 1, 103,
      199, 153, 241, 47, 216, 87, 210, 123, 115, 63,
      109, 192, 135, 143, 202, 46, 58, 30, 230, 13,
      161, 128, 24, 107, 34, 237, 159, 131, 6, 25,
      90, 139, 155, 114, 42, 179, 125, 240, 59, 252,
      236, 247, 238, 68, 168, 2, 98, 69, 175, 225,
      183, 64, 85, 66, 184, 243, 172, 209, 82, 113,
      35, 206, 187, 197, 102, 211, 140, 147, 208, 196,
      45, 229, 94, 249, 80, 84, 32, 149, 127, 83,
      55, 151, 158, 166, 228, 100, 217, 61, 231, 239,
      204, 235, 165, 16, 214, 198, 49, 233, 253, 201,
      108, 212, 120, 86, 53, 207, 31, 174, 142, 19,
      162, 106, 0, 244, 250, 213, 79, 75, 203, 176,
      23, 156, 255, 121, 221, 93, 144, 160, 21, 248,
      4, 72, 188, 22, 97, 222, 111, 170, 218, 12,
      181, 39, 126, 81, 14, 95, 70, 251, 48, 78,
      101, 234, 227, 200, 133, 193, 28, 223, 62, 17,
      74, 99, 157, 60, 50, 180, 173, 56, 76, 169,
      163, 40, 91, 132, 150, 117, 232, 164, 185, 154,
      41, 18, 38, 224, 89, 67, 11, 119, 20, 194,
      118, 177, 29, 219, 44, 116, 5, 65, 10, 190,
      191, 205, 51, 96, 112, 134, 195, 137, 242, 178,
      215, 220, 33, 27, 36, 26, 9, 182, 124, 37,
      88, 130, 138, 141, 146, 246
    )

    // Encoded string table; entries are decoded on first use by decodeString()
    private val encodedStrings: Array<String?> = readStringTable()
    private val decodedStrings = arrayOfNulls<String>(38)

    private val logger = Logger.getInstance(RdServerOnProjectOpen::class.java)

    private val initiatedListening = AtomicBoolean(false)

    @JvmField
    val listenOnProjectOpenPortProperty = decodeString(2007201243, -2007187315, 98481592925132L.toInt())
    @JvmField
    val listenOnInterfaceProperty = decodeString(2007201244, -2007180827, 98481592925132L.toInt())

    /**
     * The file to write a connection link to with overwriting.
     */
    private val createSessionJoinLinkFileOnProjectOpenProperty = decodeString(2007201245, 2007187257, 98481592925132L.toInt())

    /**
     * Fills one 38-entry table from two segments, and the count returned by the first segment is
     * where the second starts writing.
     */
    private fun readStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(38)
      val count = readSegment("", 43, 116, table, 0)
      readSegment("", 28, 96, table, count)
      return table
    }

    // Splits a segment into length-prefixed chunks and unmasks each of them
    private fun readSegment(data: String, firstLength: Int, base: Int, table: Array<String?>, start: Int): Int {
      // Mask for a character is base xor masks[index % 7]. For example, index 8 uses masks[1], so
      // the masks repeat every seven characters.
      val masks = intArrayOf(16, 99, 15, 88, 10, 8, 122)
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (base xor masks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        offset += length
        // A chunk is followed by one character that gives the next chunk's length. For example,
        // with firstLength 43 the first chunk is characters 0 to 42, character 43 holds the next
        // length, and reading resumes at 44.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits pick the slot, and the result must fall within 0 to 37 or the array
      // access fails.
      val slot = (index xor key xor 0xffff8e34.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character, masked to 0 to 255, picks a shift from charShiftTable,
        // which holds 256 entries.
        val shift = charShiftTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key, minus the shift and wrapped into 0 to 255, starts the
        // even-position stream. For example, 10 minus 20 gives -10, which becomes 246.
        var low = (mixed and 0xff) - shift
        if (low < 0) low += 256
        // Bits 8 to 15 of the mix, shifted the same way, start the odd-position stream.
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) high += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor low).toChar()
            // The stream byte is rotated right by 3 within eight bits (1 becomes 32) and then
            // xored with the character just decoded. So each later character depends on all the
            // earlier output at that parity.
            low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean each slot is decoded at most once, and later calls return the
        // same String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
