/*
 * Collects IDE logs into a temporary zip archive and answers a client session's request for those
 * logs. getLogsFromBackend asks the host user for consent through askForLogCollection (skipped for
 * the owner session), builds the archive with collectLogsBackend, and starts an asynchronous
 * transfer through the session's FileTransmissionService. When client logs are requested,
 * collectClientLogs queries every other remote session concurrently through getLogsFromClient. It
 * turns each outcome into a triple of file, session name and stack trace, in the shape
 * archiveUserLogs consumes. User-facing texts and keys live in two encoded tables and are decoded
 * lazily by decodeCached, which caches each result by slot.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

// Encoded texts of this file, unpacked when the file is loaded and decoded on first use
private val encodedTexts: Array<String?> = unpackTexts(24, "", 34, 94, "", 32, 61, intArrayOf(58, 12, 26, 1, 117, 65, 19))
/**
 * Cache parallel to encodedTexts; a slot stays null until decodeText first resolves it, and is
 * then reused.
 */
private val decodedTexts = arrayOfNulls<String>(24)

// Encoded texts of the log collection dialog, unpacked on first use
private val dialogEncodedTexts: Array<String?> by lazy { unpackTexts(4, "", 47, 38, "", 24, 52, intArrayOf(33, 70, 127, 33, 124, 9, 63)) }
/**
 * Cache for dialogEncodedTexts, filled slot by slot by decodeDialogText.
 */
private val dialogDecodedTexts = arrayOfNulls<String>(4)

/**
 * Messages are logged under the BackendDiagnosticsHost category, not under this file.
 */
private val logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * @param collectClientLogs whether the logs of the connected remote clients are collected into the archive as well
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // toInt keeps only the low 32 bits; the seed is mixed into both the slot and the key inside
  // decodeText, so each index/key pair here works only with this seed.
  val seed = 18306256037422L.toInt()
  // Client logs are gathered first, under a cancellable progress, so a cancel stops the work
  // before any archive file is created.
  val userLogs = if (collectClientLogs) {
    withProgress(project, IdeBundle.message(decodeText(-1105444380 - -26568, 1105444380 - 26192, seed)), cancellable = true) {
      collectClientLogs()
    }
  }
  else emptyList()
  // Unattended mode selects which of two file name prefixes the archive gets.
  val runningRemoteSession = UnattendedHostManager.getInstance().isUnattendedMode

  val startOfZipFileName =
    if (runningRemoteSession) {
      decodeText(-1105444380 - -26570, -1105444380 - -25538, seed)
    }
    else {
      decodeText(-1105444380 - -26571, 1105444380 - 29888, seed)
    }

  // The name is the prefix, a separator and the current time formatted with an encoded pattern;
  // the last argument marks the temp file for deletion on JVM exit.
  val archive = FileUtil.createTempFile(startOfZipFileName + decodeText(-1105444380 - -26565, -1105444380 - -29841, seed) +
                                        SimpleDateFormat(decodeText(-1105444380 - -26564, 1105444380 - 17703, seed)).format(Date()),
                                        decodeText(-1105444380 - -26566, 1105444380 - 31908, seed), true)
  // Zipping runs on the IO dispatcher under a progress without a cancel button, and the client
  // results are passed on to zippedLogsText.
  withProgress(project, IdeBundle.message(decodeText(-1105444380 - -26560, -1105444380 - -33222, seed)), cancellable = false) {
    withContext(Dispatchers.IO) {
      archive.zippedLogsText(project, userLogs)
    }
  }
  return archive
}

private suspend fun <T> withProgress(
  project: Project?,
  @Nls(capitalization = Nls.Capitalization.Title) title: String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T
): T {
  // Without a project there is no place for a background progress indicator, so the same action
  // runs in a plain coroutineScope and returns the same result type.
  return if (project == null)
    coroutineScope(action)
  else {
    withBackgroundProgress(project, title, cancellable, action)
  }
}

/**
 * Each triple holds the fetched client log file (or null), the session display name and a stack
 * trace text (or null); collectClientLogs produces exactly one of file or trace per session.
 */
internal fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>, prefixGenerator: UniqueNameGenerator, compressor: Compressor.Zip) {
  val seed = 119816823866657L.toInt()
  // The generator makes prefixes unique, so two sessions whose sanitized names match still get
  // separate folders in the archive.
  userLogs.forEach { (dir, sessionPresentableText, exceptionText) ->
    val zipPrefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(sessionPresentableText))
    // The client file is copied into the archive first and only then its temp directory is
    // removed.
    dir?.let {
      compressor.addAllFromZip(dir.toPath(), zipPrefix)
      dir.toPath().deleteTempDirectory()
    }
    // A failed client is recorded in the IDE log as an error with its name and trace instead of an
    // archive entry.
    exceptionText?.let {
      logger.error(decodeText(-121239750 - -17267, -121239750 - -21161, seed) + sessionPresentableText +
                   decodeText(-121239750 - -17266, 121239750 - 30396, seed) + exceptionText)
    }
  }
}


fun getFingerprints(): FingerprintsData {
  val manager = FingerprintJsonManager()
  // Only the fingerprint values of the project fingerprint file are kept.
  val fingerprints = manager.getFingerprints(manager.getProjectFingerprintFilePath(), true).map {
    it.fingerprint
  }
  return FingerprintsData(fingerprints)
}

/**
 * Returns null when the user declines, collection throws, or the transfer cannot be started;
 * otherwise returns the request name and id right away while the file is still being sent.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val seed = 71576401524436L.toInt()
  logger.info(decodeText(-771478020 + -46262, 771478020 + 58933, seed))
  @NlsSafe val clientDescription = session.name
  // Declining ends the request before any log is read.
  val confirmed = askForLogCollection(projectId, session, clientDescription)
  if (!confirmed)
    return null

  val zipWithLogs: File
  try {
    // The client logs of other sessions are included; any failure is logged and reported as null.
    zipWithLogs = collectLogsBackend(projectId?.toProject(), true)
  } catch (ex: Throwable) {
    logger.warn(decodeText(-771478020 + -46263, -771609090 - -62370, seed), ex)
    return null
  }

  try {
    // The transmission service is looked up on the EDT.
    val transmissionHost = withContext(Dispatchers.EDT) { session.getService(FileTransmissionService::class.java) }

    // Each request gets a fresh random UUID, which the caller receives in LogFileData to match the
    // transfer.
    val fileTransmissionRequest = FileTransmissionRequest(decodeText(-771478020 + -46261, -771478020 + -44811, seed), UUID.randomUUID())
    val futureTemp = transmissionHost.sendFileAsync(zipWithLogs, fileTransmissionRequest)
    // Delete the temp directory after the file has been successfully transferred or if the transfer has failed
    futureTemp.handleAsync { _, exception -> zipWithLogs.toPath().deleteTempDirectory() }
    // This returns before the transfer finishes; cleanup runs in the handleAsync callback above.
    return LogFileData(fileTransmissionRequest.name, fileTransmissionRequest.uuid)
  }
  catch (ex: Throwable) {
    logger.warn(decodeText(-771478020 + -46263, -771609090 - -62370, seed), ex)
    return null
  }
}

/**
 * Returns true without a dialog for the owner session; other sessions need the host user's OK.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?,
                                        session: ClientAppSession,
                                        @Nls(capitalization = Nls.Capitalization.Sentence) clientDescription: String): Boolean {
  if (session.isOwner) // No need for the dialog
    return true

  // The dialog runs on the EDT with the local client id as context, inside a write-intent read
  // action.
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val seed = 25287302530962L.toInt()
      val project = projectId?.toProject()
      val message = SplitBackendBundle.message(decodeDialogText(-1464969390 - -54385, 1464969390 - 57668, seed),
                                               clientDescription,
                                               PathManager.getLogPath())
      val result = @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog") Messages.showOkCancelDialog(
        project,
        message,
        PlatformSplitBundle.message(decodeDialogText(-1464969390 - -54382, 1464969390 - 52003, seed)),
        SplitBackendBundle.message(decodeDialogText(-1464969390 - -54383, 1464969390 - 45595, seed)),
        CommonBundle.getCancelButtonText(),
        Messages.getWarningIcon()
      )
      // Only OK counts as consent; Cancel or closing the dialog yields false.
      result == Messages.OK
    }
  }
}

private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = application.currentSession
  // For a local current session the id is null, so no session is dropped by the filter below.
  val currentClientId = currentSession.takeIf { it.isRemote }?.clientId

  val projectSessions = currentSession.projectSessions

  // remote sessions of all projects of the current session, except the current client
  val otherSessions = projectSessions
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }
    .filter { it.clientId != currentClientId }
    .map { it.appSession }
    .distinct()

  // Progress is sized by the number of sessions, and all sessions are queried at the same time.
  return reportProgress(otherSessions.size) { _ ->
    otherSessions.mapConcurrent { clientSession ->
      val presentableText = clientSession.name
      try {
        Triple<File?, String, String?>(getLogsFromClient(clientSession), presentableText, null)
      }
      catch (ex: CancellationException) {
        throw ex
      }
      catch (e: Throwable) {
        logger.warn(e)
        // Any other failure becomes a triple with the stack trace, so one failing client does not
        // lose the logs of the others.
        Triple<File?, String, String?>(null, presentableText, e.stackTraceToString())
      }
    }
  }.toList()
}


internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val seed = 104178411340193L.toInt()
  val unattendedHost = BackendDiagnosticsHost.getInstance(session)
  val clientDescription = session.name
  // A null answer from getLog is raised as LogTransmissionException, which collectClientLogs turns
  // into a failure triple.
  val logsRequest = unattendedHost.getLog() ?: throw LogTransmissionException(decodeText(315354420 + 24834, -315354420 - 16753, seed))

  // The zipping of the client logs is shown as an indeterminate step with an encoded title.
  return indeterminateStep(IdeBundle.message(decodeText(315354420 + 24833, -315354420 - 9335, seed))) {
    session.zipLogs(logsRequest, clientDescription)
  }
}

/**
 * Uses the 24-slot table, TEXT_SHIFTS and its own index mask.
 */
private fun decodeText(index: Int, key: Int, seed: Int): String =
  decodeCached(encodedTexts, decodedTexts, TEXT_SHIFTS, 0xffffcf82.toInt(), index, key, seed)

/**
 * Same scheme as decodeText, but with the 4-slot dialog table, DIALOG_TEXT_SHIFTS and another
 * index mask.
 */
private fun decodeDialogText(index: Int, key: Int, seed: Int): String =
  decodeCached(dialogEncodedTexts, dialogDecodedTexts, DIALOG_TEXT_SHIFTS, 0x6c50, index, key, seed)

private fun decodeCached(encoded: Array<String?>, decoded: Array<String?>, shifts: IntArray, indexMask: Int,
                         index: Int, key: Int, seed: Int): String {
  // The slot is the low 16 bits of index xor seed xor mask and must fall inside the table, or the
  // array access throws.
  val slot = (index xor seed xor indexMask) and 0xffff
  if (decoded[slot] == null) {
    val chars = encoded[slot]!!.toCharArray()
    // The low byte of the first encoded char selects the shift from the 256-entry table.
    val shift = shifts[chars[0].code and 0xff]
    val mixed = key xor seed
    // Two 8-bit keys come from the low and second bytes of key xor seed minus the shift, wrapped
    // into 0..255; for example a low byte of 10 and a shift of 30 gives -20, which becomes 236.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even positions use evenKey and odd positions use oddKey. After each char its key is rotated
    // right by 3 within 8 bits (1 becomes 32) and xored with the decoded char. Each char therefore
    // depends on all earlier chars of the same parity, so decoding must start at position 0.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    // The decoded text is interned and stored, so later calls return the same instance without
    // decoding again.
    decoded[slot] = String(chars).intern()
  }
  return decoded[slot]!!
}

/**
 * Fills one array of size count from two segments, with the second segment continuing at the index
 * where the first stopped; more chunks than count would overflow the array.
 */
private fun unpackTexts(count: Int,
                        firstData: String, firstChunkLength: Int, firstKey: Int,
                        secondData: String, secondChunkLength: Int, secondKey: Int,
                        mask: IntArray): Array<String?> {
  val texts = arrayOfNulls<String>(count)
  val next = unpackSegment(texts, 0, firstData, firstChunkLength, firstKey, mask)
  unpackSegment(texts, next, secondData, secondChunkLength, secondKey, mask)
  return texts
}

// Every chunk but the first one is preceded by its length
private fun unpackSegment(texts: Array<String?>, start: Int, data: String, firstChunkLength: Int, key: Int, mask: IntArray): Int {
  var next = start
  var chunkLength = firstChunkLength
  var offset = 0
  while (true) {
    texts[next++] = decodeChunk(data.substring(offset, offset + chunkLength), key, mask)
    offset += chunkLength
    if (offset >= data.length) {
      return next
    }
    chunkLength = data[offset].code
    offset++
  }
}

/**
 * Each char is xored with key xor mask[position % 7], so mask must hold at least 7 entries; the
 * do-while touches index 0 first, so a chunk must not be empty.
 */
private fun decodeChunk(chunk: String, key: Int, mask: IntArray): String {
  val chars = chunk.toCharArray()
  var position = 0
  do {
    chars[position] = (chars[position].code xor (key xor mask[position % 7])).toChar()
    position++
  } while (position < chars.size)
  return String(chars).intern()
}

/**
 * Has 256 entries, one for each value that the low byte of the first encoded char can take in
 * decodeCached.
 */
private val TEXT_SHIFTS = intArrayOf(
  190, 55, 216, 130, 208, 13, 7, 88, 100, 202,
  205, 108, 193, 225, 174, 224, 15, 250, 246, 30,
  119, 240, 76, 38, 103, 18, 39, 219, 97, 82,
  191, 146, 133, 160, 134, 51, 65, 17, 40, 75,
  86, 163, 185, 71, 120, 204, 16, 110, 85, 151,
  128, 162, 142, 182, 132, 19, 196, 223, 109, 34,
  104, 169, 167, 233, 176, 229, 26, 172, 124, 45,
  253, 72, 156, 106, 81, 144, 234, 64, 231, 177,
  213, 138, 215, 36, 79, 154, 245, 254, 25, 105,
  155, 195, 10, 247, 164, 94, 68, 89, 249, 203,
  232, 251, 241, 220, 178, 171, 221, 91, 8, 2,
  73, 183, 102, 49, 116, 59, 135, 166, 23, 113,
  192, 14, 111, 236, 11, 95, 168, 27, 12, 77,
  159, 140, 210, 121, 152, 194, 170, 200, 248, 99,
  235, 149, 53, 29, 198, 126, 54, 199, 186, 237,
  84, 139, 148, 61, 227, 217, 189, 57, 42, 112,
  5, 41, 101, 28, 181, 47, 93, 123, 226, 24,
  87, 209, 145, 147, 222, 32, 252, 212, 125, 6,
  173, 143, 175, 122, 158, 48, 238, 187, 206, 20,
  115, 239, 242, 74, 22, 214, 66, 60, 117, 180,
  67, 255, 243, 150, 161, 62, 0, 69, 136, 207,
  4, 157, 228, 37, 52, 83, 46, 165, 44, 244,
  80, 179, 1, 114, 129, 118, 43, 70, 218, 56,
  35, 211, 90, 141, 3, 197, 230, 33, 9, 137,
  153, 127, 58, 131, 31, 188, 50, 184, 96, 21,
  201, 92, 98, 107, 63, 78
)

/**
 * Has 256 entries, used in the same way as TEXT_SHIFTS but only for the dialog texts.
 */
private val DIALOG_TEXT_SHIFTS = intArrayOf(
  236, 138, 9, 33, 140, 209, 63, 194, 50, 174,
  94, 40, 32, 221, 251, 120, 126, 176, 152, 15,
  127, 0, 89, 29, 100, 182, 180, 35, 2, 86,
  255, 131, 54, 159, 229, 173, 192, 231, 11, 243,
  175, 165, 8, 93, 197, 240, 158, 206, 246, 181,
  72, 223, 43, 168, 148, 217, 123, 144, 77, 31,
  64, 85, 184, 187, 215, 162, 76, 245, 199, 46,
  19, 30, 79, 224, 142, 228, 232, 39, 65, 75,
  204, 102, 242, 189, 99, 178, 169, 59, 190, 13,
  3, 95, 154, 161, 97, 149, 4, 128, 220, 115,
  198, 155, 111, 235, 150, 51, 133, 166, 151, 163,
  225, 114, 219, 42, 60, 44, 211, 195, 48, 87,
  135, 141, 132, 227, 82, 113, 5, 41, 1, 171,
  139, 10, 27, 68, 185, 237, 23, 14, 130, 200,
  160, 101, 45, 69, 124, 47, 103, 254, 16, 218,
  205, 226, 56, 107, 18, 153, 96, 66, 116, 25,
  24, 78, 234, 55, 188, 17, 230, 106, 49, 186,
  213, 91, 249, 177, 12, 147, 247, 90, 164, 38,
  145, 108, 83, 125, 92, 71, 67, 7, 26, 250,
  222, 61, 109, 52, 88, 172, 36, 252, 216, 253,
  183, 202, 57, 156, 196, 53, 244, 80, 110, 207,
  70, 179, 105, 157, 112, 134, 191, 143, 241, 170,
  136, 62, 84, 167, 117, 119, 210, 193, 28, 81,
  37, 208, 20, 233, 137, 248, 34, 121, 22, 58,
  129, 212, 201, 146, 238, 214, 122, 239, 203, 6,
  98, 21, 118, 104, 74, 73
)
