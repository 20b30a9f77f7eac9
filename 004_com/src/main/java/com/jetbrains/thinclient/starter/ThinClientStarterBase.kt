/*
 * Starts the thin client IDE and connects it to the remote session whose link arrives as the
 * second argument. premain runs before the application starts: when the link's fragment carries a
 * new UI flag that differs from the current UI, it overrides the UI for one session. start saves
 * the arguments for restarts, and openProjectIfNeeded then runs the shared connection path.
 * processExternalCommandLine uses the same path and waits for the session to settle.
 * connectAndOpenProject passes prefixed arguments to extension consumers, sets the link, checks
 * the new UI flag against open projects, corrects the user name, and then either connects or sets
 * a terminated state. Log texts and keys come from a companion table of encoded strings that are
 * decoded on first use and cached by slot.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.fragmentParameters
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.reconnect.ConnectionProbe
import com.jetbrains.thinclient.reconnect.LinkHistory
import com.jetbrains.thinclient.reconnect.probe.ProbeVersionMismatch
import com.jetbrains.thinclient.reconnect.RemoteSupport
import com.jetbrains.thinclient.reconnect.services.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.net.URI

@ApiStatus.Internal
abstract class ThinClientStarterBase : IdeStarter() {
  /**
   * Set only by premain, and only when the link's flag differs from the current UI.
   * connectAndOpenProject reads it to persist the override on the EDT.
   */
  private var needsToStoreNewUiInStart = false

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Runs the connection with no async scope, then suspends until the session state flow emits
   * Connected or Terminated. Connected maps to OK, and Terminated maps to its exit code and
   * message. No other kind passes the filter in first, so the else branch only makes the when
   * exhaustive.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    // toInt keeps the low 32 bits of the literal, and decodeString combines that key with each id
    // to pick a table slot.
    val key = 98223497104130L.toInt()
    logger.info(decodeString(1890023017, -1890013080, key))
    connectAndOpenProject(args, null)
    val result = AppServices.clientIdeServices.session.connectionState.flow.first {
      it is ConnectionStateKind.Connected || it is ConnectionStateKind.Terminated
    }

    logger.info(decodeString(1890023016, 1890022715, key))

    return when (result) {

      is ConnectionStateKind.Connected -> CliResult.OK
      is ConnectionStateKind.Terminated -> CliResult(result.exitCode, result.message)
      else -> error(decodeString(1890023018, 1890013602, key) + result)
    }
  }

  /**
   * args[1] must exist and parse as a URI. A missing flag returns at once, and so does a flag
   * equal to the current UI. toBoolean yields true only for "true" in any case, and every other
   * value yields false.
   */
  override fun premain(args: List<String>) {
    val key = 2640260308433L.toInt()
    val url = args[1]
    val newUi = URI(url).fragmentParameters[decodeString(-1144577860, 1144586172, key)]?.toBoolean() ?: return
    if (newUi == ExperimentalUI.isNewUI()) return
    logger.info(decodeString(-1144577859, -1144580621, key) + newUi)
    NewUiValue.overrideNewUiForOneRemDevSession(newUi)
    needsToStoreNewUiInStart = true
  }

  override suspend fun start(args: List<String>) {
    val key = 5512271035635L.toInt()
    logger.info(decodeString(1827979664, -1827973901, key))
    // The arguments are saved for Restarter before super.start runs the rest of startup.
    Restarter.setMainAppArgs(args)
    super.start(args)
    logger.info(decodeString(1827979665, -1827966014, key))
  }

  /**
   * Reports frame creation inside a telemetry span. The IDE start event is recorded inline when
   * headless and otherwise launched in cs, so the connection below does not wait for it. The
   * connection then uses cs as its async scope.
   */
  override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    span(decodeString(-1795096703, -1795098925, 78441487581921L.toInt())) {
      publisher.appFrameCreated(args)
    }

    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    else {
      cs.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }

    connectAndOpenProject(args, cs)
  }

  /**
   * Checks every argument against every registered consumer. On a match, the decoded prefix and
   * argName are cut from the argument, the value is trimmed and passed to consume with cs, and the
   * argument is dropped from the returned copy. A warning is logged for each argument and consumer
   * pair that does not match. It is also logged when remove finds nothing, for example when an
   * earlier consumer already took that argument.
   */
  private fun runArgConsumers(args: List<String>, cs: CoroutineScope?): List<String> {
    val key = 133203925123940L.toInt()
    val filteredArgs = args.toMutableList()
    args.forEach {
      ThinClientStarterArgConsumer.EP.forEachExtensionSafe { consumer ->
        val expectedStart = decodeString(-190579176, -190588969, key) + consumer.argName
        var matched = it.startsWith(expectedStart)
        if (matched) {
          logger.info(decodeString(-190579177, 190583806, key) + consumer.javaClass.name + decodeString(-190579178, -190588347, key) + it)
          // replace removes every occurrence of the prefix, not only the leading one.
          val argValue = it.replace(expectedStart, "").trim()
          consumer.consume(argValue, cs)
          matched = filteredArgs.remove(it)
        }
        if (!matched) {
          logger.warn(decodeString(-190579179, -190600396, key) + consumer.argName + decodeString(-190579180, 190604296, key))
        }
      }
    }

    return filteredArgs
  }

  /**
   * asyncCoroutineScope is null on the external command line path. args[1] is the link, and the
   * filtered list may hold a user name at index 2.
   */
  internal suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
    val key = 16031158039796L.toInt()
    val url = args[1]
    // The link is recorded before any check, so it is kept even when the method returns early with
    // a terminated state.
    LinkHistory.lastConnectionInfo.set(url)
    val argsWithoutDefaults: List<String> = runArgConsumers(args, asyncCoroutineScope)
    AppServices.clientIdeServices.setLink(URI.create(url))
    if (needsToStoreNewUiInStart) {
      // ModalityState.any lets the store run on the EDT even while a modal dialog is showing.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        storeNewUiInStart()
      }
    }
    // When the filtered list has fewer than three entries, the user name falls back to local
    // settings.
    var userName = argsWithoutDefaults.getOrNull(2) ?: LocalUserSettings.getUserName()
    val newUiValue = URI(url).fragmentParameters[decodeString(-1954887279, 1954900116, key)]?.toBoolean()
    // If a project is already open in this process, a different new UI flag cannot be applied. The
    // session is set to Terminated and the method returns before probing.
    if (newUiValue != null) {
      if (ProjectManager.getInstance().openProjects.firstOrNull() != null) {
        if (newUiValue != ExperimentalUI.isNewUI()) {
          val reason = RemoteSupport.TWO_CLIENTS_DIFFERENT_NEW_UI.message()
          val message = PlatformFrontendSplitBundle.message(decodeString(-1954887281, -1954888282, key))
          AppServices.clientIdeServices.setState(ConnectionStateKind.Terminated(reason, message))
          return
        }
      }
    }
    // With no project open, a mismatch is only logged and the connection continues.
    if (newUiValue != null) {
      if (newUiValue != ExperimentalUI.isNewUI()) {
        val newUI = ExperimentalUI.isNewUI()
        logger.info(decodeString(-1954887282, 1954883145, key) + newUiValue + decodeString(-1954887283, 1954896670, key) + newUI + decodeString(-1954887284, -1954878069, key))
      }
    }

    // Returns true when the string starts with either of two decoded prefixes. Such a name is
    // replaced by the system user name, and a stored setting with the same problem is overwritten
    // as well.
    fun String.isUsernameFromCommandLineBug(): Boolean {
      val bugKey = 25176958816193L.toInt()
      if (startsWith(decodeString(-139464010, 139490293, bugKey))) return true
      if (startsWith(decodeString(-139464009, -139481963, bugKey))) return true
      return false
    }

    if (userName.isUsernameFromCommandLineBug()) {
      userName = SystemProperties.getUserName()
      if (LocalUserSettings.getUserName().isUsernameFromCommandLineBug()) {
        LocalUserSettings.setUserName(SystemProperties.getUserName())
      }
    }

    // The stored connection info is marked automatic before the probe runs.
    LinkHistory.lastConnectionInfo.markAutomatic()

    val connectionFlowArguments = ConnectionFlowArguments(userName = userName, uri = URI.create(url))
    // A version mismatch logs an error and terminates the session with a message. Any other probe
    // result establishes the connection itself.
    val probeResult = ConnectionProbe.probe(connectionFlowArguments)
    when (probeResult) {
      is ProbeVersionMismatch -> {
        // report and that's it
        logger.error(decodeString(-1954887285, -1954879813, key))
        val reason = RemoteSupport.LAUNCHED_IN_OTHER_PROCESS.message()
        val message = PlatformFrontendSplitBundle.message(decodeString(-1954887286, -1954882189, key))
        AppServices.clientIdeServices.setState(ConnectionStateKind.Terminated(reason, message))
      }
      else -> probeResult.establishConnection()
    }
  }

  companion object {
    // Per-position keys applied to every character of a packed chunk.
    private val CHUNK_KEYS = intArrayOf(29, 63, 109, 58, 104, 55, 6)

    // Maps the first character of an encoded string to the starting offset of its key stream.
    private val SUBSTITUTION = intArrayOf(
      113, 168, 15, 158, 233, 123, 198, 177, 82, 167, 166, 45, 239, 249, 26, 226,
      162, 139, 202, 145, 128, 181, 211, 90, 13, 136, 124, 238, 248, 94, 18, 125,
      163, 229, 12, 36, 92, 134, 95, 133, 231, 132, 23, 40, 227, 184, 29, 83,
      39, 81, 87, 197, 194, 38, 2, 50, 51, 56, 150, 75, 103, 214, 216, 224,
      203, 27, 122, 1, 247, 34, 183, 242, 100, 209, 68, 106, 25, 253, 43, 221,
      42, 148, 207, 161, 200, 107, 53, 129, 108, 67, 16, 142, 55, 71, 44, 37,
      193, 232, 22, 243, 98, 175, 230, 236, 219, 186, 19, 174, 109, 91, 9, 52,
      63, 86, 118, 66, 152, 222, 72, 110, 208, 114, 121, 171, 21, 79, 96, 32,
      218, 213, 24, 0, 33, 192, 217, 70, 20, 35, 64, 41, 182, 62, 140, 126,
      137, 93, 201, 88, 245, 119, 112, 156, 105, 199, 127, 46, 17, 3, 117, 180,
      144, 60, 165, 116, 195, 169, 8, 99, 7, 11, 10, 58, 154, 47, 104, 157,
      237, 74, 84, 65, 49, 188, 73, 135, 215, 4, 159, 176, 153, 191, 138, 204,
      30, 170, 151, 225, 54, 115, 190, 57, 178, 250, 251, 254, 172, 160, 48, 155,
      6, 185, 77, 234, 206, 252, 130, 212, 147, 146, 241, 101, 120, 235, 223, 5,
      85, 149, 189, 244, 210, 111, 173, 196, 61, 69, 97, 187, 78, 179, 59, 102,
      164, 246, 31, 255, 28, 14, 131, 220, 228, 240, 89, 76, 143, 80, 205, 141
    )

    /**
     * Property initializers run in order, so both tables exist before THIN_CLIENT_COMMAND calls
     * decodeString.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(32)

    @JvmField
    val THIN_CLIENT_COMMAND: String = decodeString(-2048825470, -2048825346, 94710569982710L.toInt())

    private val logger = Logger.getInstance(ThinClientStarterBase::class.java)

    /**
     * Unpacks two chunk sets with different keys. The second set fills slots starting at the count
     * returned by the first.
     */
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(32)
      val count = unpackChunks("", 42, 16, table, 0)
      unpackChunks("", 16, 80, table, count)
      return table
    }

    // Every chunk after the first is preceded by one character holding its length.
    private fun unpackChunks(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // Each character is XORed with key combined with CHUNK_KEYS[i % 7]. For example, with key
      // 16, index 8 uses CHUNK_KEYS[1] = 63, giving 16 xor 63 = 47. The loop stops once pos
      // reaches the end of data.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_KEYS[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    // Decodes an encoded string on first use and caches the result.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of id xor key xor 0x3d6b, and it must fall below 32 to fit the
      // tables.
      val index = (id xor key xor 0x3d6b) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first character picks an offset from SUBSTITUTION.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even and odd running bytes start as the low byte and the second byte of seed xor key,
      // minus the offset, wrapped into 0 to 255. For example, a low byte of 10 with offset 20
      // gives -10, which wraps to 246.
      var even = (mixed and 0xff) - offset
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Each running byte rotates right by 3 within 8 bits and is XORed with the character
          // just decoded. For example, 1 rotates to 32. So each character of a parity depends on
          // all earlier ones of that parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached in decodedStrings, so later calls with the same slot return
      // it without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
