/*
 * Prepares and starts an IDE host in unattended mode. premain must run first: it settles the New
 * UI choice from a resolved property or from whether a path under the config directory exists. It
 * records in needsToStoreNewUiInStart whether start must persist that choice, then switches the
 * host manager into unattended mode. start later applies initial settings, parses options, stores
 * restart arguments, initializes the host on a port and address, and prints the resulting link.
 * All literal text comes from a 29-entry table decoded when the object initializes and is
 * decrypted per entry on first use.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveInvoker
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortSpec
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

internal object UnattendedStarterUtil {
  // per-character mask of the packed string table, indexed by position % 7
  private val stringTableMask = intArrayOf(10, 16, 97, 57, 21, 87, 43)

  // initial key offset for a string, chosen by its first character
  private val stringKeyTable = intArrayOf(
    220, 153, 161, 155, 89, 120, 58, 19, 70, 130,
    252, 125, 85, 133, 244, 169, 44, 121, 167, 35,
    226, 242, 39, 96, 175, 72, 152, 227, 30, 99,
    232, 176, 92, 254, 64, 195, 215, 31, 203, 173,
    172, 103, 62, 199, 248, 189, 124, 170, 177, 26,
    52, 46, 190, 50, 29, 77, 112, 134, 140, 51,
    49, 135, 93, 110, 68, 67, 84, 157, 1, 119,
    247, 27, 78, 59, 164, 147, 37, 178, 102, 3,
    243, 210, 117, 246, 171, 22, 219, 56, 12, 54,
    129, 200, 214, 28, 106, 150, 97, 213, 105, 222,
    7, 163, 208, 88, 234, 111, 131, 230, 138, 38,
    60, 165, 80, 188, 91, 181, 186, 95, 132, 251,
    128, 192, 75, 148, 66, 100, 141, 108, 156, 57,
    198, 137, 212, 231, 193, 217, 48, 18, 237, 235,
    45, 40, 123, 21, 23, 202, 76, 142, 216, 159,
    224, 183, 229, 253, 182, 221, 98, 179, 4, 41,
    228, 107, 174, 101, 73, 206, 160, 126, 16, 17,
    15, 166, 207, 238, 86, 25, 241, 158, 184, 43,
    205, 162, 61, 13, 94, 11, 197, 154, 10, 116,
    24, 2, 34, 114, 20, 71, 144, 239, 191, 127,
    79, 196, 233, 146, 204, 218, 87, 65, 81, 143,
    53, 236, 145, 33, 185, 42, 74, 69, 223, 139,
    209, 104, 249, 180, 82, 115, 63, 240, 47, 245,
    14, 36, 225, 255, 122, 168, 5, 0, 9, 136,
    187, 250, 194, 118, 55, 109, 113, 201, 211, 149,
    90, 32, 6, 8, 83, 151)

  /**
   * Decoded eagerly at object initialization; each slot still needs decryptString before use.
   */
  private val encryptedStrings: Array<String?> = decodeStringTable()

  /**
   * Per-slot cache filled by decryptString, sized to match the string table so slots line up one
   * to one.
   */
  private val decryptedStrings = arrayOfNulls<String>(29)

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Written only by premain and read by start, which is why premain has to run before start.
   */
  private var needsToStoreNewUiInStart = false

  internal fun premain() {
    // The long is truncated to its low 32 bits; the same long is also handed to resolveMethod as
    // its second argument.
    val key = 128681483407155L.toInt()
    val isRemoteMode = UnattendedHostRemoteControlHandler.isRemoteMode()
    // The resolved method's result may be null, and toBooleanWithNumerics may also yield null, so
    // the value is a nullable Boolean.
    val newUiProperty = invokeResolved(ReflectiveInvoker.resolveMethod(-8352121602698390112L, 128681483407155L),
                                       ReflectiveInvoker.packArguments(decryptString(-31718940 - 1738, 31718940 + 21364, key))) as String?
    // either remote has explicit preference; otherwise we use preference on disk
    var newUiValueFromConfig = UnattendedHostManager.toBooleanWithNumerics(newUiProperty)
    if (isRemoteMode && newUiValueFromConfig != null) {
      logger.info(decryptString(-31718940 - 1737, -31718940 - 29489, key) + newUiValueFromConfig + decryptString(-31718940 - 1740, -31718940 - 4178, key))
    }
    else {
      // Reached when not in remote mode or when remote mode has no explicit value.
      val exists = Files.exists(
        PathManager.getConfigDir().resolve(decryptString(-31718940 - 1739, 31718940 + 29264, key)))
      if (!isRemoteMode) {
        // Outside remote mode, the path's existence alone decides the value.
        newUiValueFromConfig = exists
      }
      else if (!exists) {
        // In remote mode with no value and no path, New UI defaults to true; if the path exists,
        // the value stays null and nothing is overridden below.
        logger.info(decryptString(-31718940 - 1733, 31718940 + 30579, key))
        newUiValueFromConfig = true
      }
    }

    if (!isRemoteMode) {
      // Outside remote mode the flag is set when the derived value equals the current New UI
      // state.
      needsToStoreNewUiInStart = newUiValueFromConfig == ExperimentalUI.isNewUI()
    } else if (newUiValueFromConfig != null && newUiValueFromConfig != ExperimentalUI.isNewUI()) {
      // Applies only to this session; start then persists the state because the flag is set.
      NewUiValue.overrideNewUiForOneRemDevSession(newUiValueFromConfig)
      needsToStoreNewUiInStart = true
    }

    UnattendedHostManager.getInstance().setUnattendedMode(true)
  }

  private fun setupInitialConfiguration() {
    val key = 15644400602707L.toInt()
    val isRemoteMode = UnattendedHostRemoteControlHandler.isRemoteMode()
    // Logged in every mode, before the remote-mode check returns early.
    logger.info(decryptString(2129756430 - 50834, -2129756430 + 39870, key))
    if (!isRemoteMode) return
    // Every call resolves the same method from the same ids, each time passing a pair of table
    // strings; the first pair is applied only when all projects are to be trusted.
    if (UnattendedHostManager.shouldTrustAllProjects) {
      invokeResolved(ReflectiveInvoker.resolveMethod(-3803634817205241638L, 15644400602707L),
                     ReflectiveInvoker.packArguments(decryptString(2129756430 - 50833, -2129756430 + 47976, key), decryptString(2129756430 - 50844, 2129756430 - 50769, key)))
    }
    invokeResolved(ReflectiveInvoker.resolveMethod(-3803634817205241638L, 15644400602707L),
                   ReflectiveInvoker.packArguments(decryptString(2129756430 - 50843, -2129756430 + 51761, key), decryptString(2129756430 - 50846, 2129756430 - 60785, key)))
    invokeResolved(ReflectiveInvoker.resolveMethod(-3803634817205241638L, 15644400602707L),
                   ReflectiveInvoker.packArguments(decryptString(2129756430 - 50845, 2129756430 - 41238, key), decryptString(2129756430 - 50840, 2129756430 - 44578, key)))
  }

  /**
   * With stopAtNonOption true, unrecognized tokens are left in args rather than rejected, so the
   * result is the input minus the recognized options.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> =
    args.toTypedArray().let{ DefaultParser().parse(buildCommonRemoteModeCliOptions(), it, true).args }

  internal suspend fun start(defaultPort: PortSpec,
                            args: List<String>,
                            overrideOptionSet: Options? = null) {
    val key = 117908925299118L.toInt()
    // Icons are activated with a null argument only when there is no display.
    if (application.isHeadlessEnvironment) IconManager.activate(null)
    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()

    if (needsToStoreNewUiInStart) {
      // Any modality lets this run on the EDT even while a modal dialog is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        // persist the New UI state chosen for this session
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }

    // only the common option set tolerates unrecognized arguments
    val options = (overrideOptionSet ?: buildCommonRemoteModeCliOptions()).let{ DefaultParser().parse(it, args.toTypedArray(), overrideOptionSet == null) }
    // A non-numeric value throws NumberFormatException; if absent, the caller's defaultPort is
    // kept.
    val port = options.getOptionValue('p')?.toInt()?.let{ FixedPort(it) } ?: defaultPort
    // InetAddress.getByName may perform a name lookup and throw for an unknown host.
    val listenAddress = options.getOptionValue('l')?.let(InetAddress::getByName)

    // Restart arguments are one fixed leading entry followed by each present option as a name and
    // value pair.
    Restarter.setMainAppArgs(mutableListOf<String>().apply {
      add(decryptString(-811847580 - 25293, 811847580 + 27745, key))
      options.getOptionValue('l')?.also{ addAll(listOf(decryptString(-811847580 - 25294, -811847580 - 40044, key), it)) }
      options.getOptionValue('p')?.also{ addAll(listOf(decryptString(-811847580 - 25295, -811847580 - 15407, key), it)) }
    })

    UnattendedHostManager.getInstance().initUnattendedMode(listenAddress, port)
    // Throws if the manager has no link after initialization.
    val remoteDevDirectLink = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
    val link = decryptString(-811847580 - 25296, 811847580 + 29877, key) + remoteDevDirectLink

    // Printed to standard output as well as logged below.
    println(link)
    logger.info(decryptString(-811847580 - 25297, -811847580 - 41524, key) + remoteDevDirectLink)
  }

  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 8707985944341L.toInt()
    return Options().apply {
      // Both options have an empty short name, a long name and one required argument.
      addOption(Option.builder("").longOpt(decryptString(2087289750 - 43116, -2087289750 + 64760, key)).hasArg().argName(decryptString(2087289750 - 43122, -2087289750 + 53376, key)).desc(decryptString(2087289750 - 43115, -2087289750 + 58345, key)).build())
      addOption(Option.builder("").longOpt(decryptString(2087289750 - 43121, 2087289750 - 54997, key)).hasArg().argName(decryptString(2087289750 - 43119, 2087289750 - 54554, key)).desc(decryptString(2087289750 - 43120, 2087289750 - 45608, key)).build())
    }
  }

  // the target is resolved at runtime; its exceptions are rethrown as from a direct call
  private fun invokeResolved(method: Method, arguments: Array<Any?>): Any? =
    try {
      method.invoke(null, *arguments)
    }
    catch (e: InvocationTargetException) {
      // Unwraps the target's own exception so callers see it unwrapped, as if called directly.
      throw e.targetException
    }

  // two packed blocks: each entry is its length char followed by its characters, the first length is given
  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(29)
    var count = 0
    for ((data, firstLength, blockKey) in listOf(Triple("", 25, 57), Triple("", 4, 116))) {
      var position = 0
      var length = firstLength
      while (true) {
        // The mask index restarts at zero for every entry, since j counts within the entry.
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (blockKey xor stringTableMask[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        if (position >= data.length) break
        // The next entry's length is the code of the character that follows the current entry.
        length = data[position].code
        position++
      }
    }
    return table
  }

  // decodes an entry of the string table on first use and caches it
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Masked to 16 bits, the result must fall within 0 to 28 or the array lookups below throw.
    val slot = (id xor key xor 0x7429) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The offset is picked by the low byte of the first encoded character.
    val offset = stringKeyTable[chars[0].code and 0xff]
    val mixed = seed xor key
    // Example: a low byte of 16 and an offset of 40 give -24, which wraps to 232.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) oddKey += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // Rotates the byte right by three, then xors with the decoded character, so each key
        // depends on text already decoded; 232 rotates to 29 since its low three bits are zero.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        // Odd positions use a second key stream, seeded from the second byte of mixed, advancing
        // independently of the even stream.
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val decrypted = String(chars).intern()
    // Later calls for the same slot return this cached string without decoding again.
    decryptedStrings[slot] = decrypted
    return decrypted
  }
}
