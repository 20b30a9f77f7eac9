/*
 * Serves SSH agent requests that the remote backend sends over the session protocol: it lists
 * identities and signs data through a local SSH agent or through one chosen key file. On each app
 * session it registers both request handlers on a background scheduler and keeps the model's
 * enabled flag in step with the forwarding setting. Every request goes through
 * configureConnectionWithUserNotification. That method either reuses valid saved parameters or
 * asks the user in a dialog, then hands the result to createConnectionFromParams to build the
 * connection. Errors are turned into notifications and empty or failure results instead of being
 * thrown. All log and UI texts come from a string table in the companion, decoded on first use and
 * cached.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.platform.codeWithMe.v.g
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built once, on first use by a SpecifiedKey request, and then shared by all later requests;
   * that sharing is why createConnectionFromParams clears its keys before adding one.
   */
  private val getIsolatedAgentConnector by lazy {
    val ideaAskPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport();
    IsolatedSshAgentConnector.createConnector(ideaAskPassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Returns null when the connection service's factory yields no pair; otherwise it wraps
   * pair.first in an AgentProxy, and pair.second is used only in the trace message.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 53551061754761L.toInt()
    // A non-zero skipFlag suppresses the informational notification and the trace output, but the
    // null result for a missing pair stays the same.
    val skip = IsolatedSshAgentConnector.skipFlag() != 0
    val pair = SshConnectionService.getInstance().getAgentProxyConnectorFactory().get()
    if (pair == null) {
      if (skip) {
        return null;
      }
      logger.debug { decodeString(-1409493636, 1409496406, stringKey) }
      notify(PlatformFrontendSplitBundle.message(decodeString(-1409493635, 1409493961, stringKey)),
             NotificationType.INFORMATION)
      return null;
    }
    if (!skip && logger.isTraceEnabled) {
      logger.trace(decodeString(-1409493633, -1409491470, stringKey) + pair.second)
    }
    return SshAgentConnectionOverProxy(AgentProxy(pair.first))
  }

  /**
   * Runs once per app session; the background scheduler is bound to the session lifetime, so both
   * handlers stop being served when the session ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val backgroundScheduler = createBackgroundScheduler(lifetime, this::class.java.name)

    // Register to handle SSH Agent forwarding logic on the backend
    val model = session.getProtocol().sshAgentProxyModel
    // Handlers are installed before the enabled flag is published on the model.
    initCallbacks(model, backgroundScheduler)

    val isSshAgentForwardingEnabled: Boolean = SshAgentForwardingSettings.getInstance().forwardingEnabled
    // The initial value comes from the persisted settings; later changes arrive through the
    // message-bus listener below.
    model.enabled.set(isSshAgentForwardingEnabled)

    // Respond to changes in SSH Agent forwarding settings
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object: SshAgentForwardingSettingsListener {
        // Every settings change is pushed straight to the model; the subscription is disposed with
        // a nested disposable of the session lifetime.
        override fun sshAgentForwardingChanged(enabled: Boolean) {
          model.enabled.set(enabled);
        }
    })
  }

  private fun initCallbacks(model: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    // Neither handler lets an exception escape to the protocol: each failure path answers with an
    // empty identity list here, or a FailureSignRequestResult in signRequest.
    model.requestIdentities.set(null, backgroundScheduler) { lt, req ->
        val stringKey = 1578910708881L.toInt()
        val skip = IsolatedSshAgentConnector.skipFlag() != 0
        if (!skip && logger.isTraceEnabled) {
          logger.trace(decodeString(1637270139, 1637275438, stringKey))
        }
        // On the skip path the handler answers at once, without reading settings or showing a
        // dialog.
        if (skip) {
          return@set RdTask.fromResult(emptyList())
        }
        // Null means forwarding is disabled, the user declined, or no connection could be built;
        // all three give the backend an empty list.
        val connection = configureConnectionWithUserNotification(decodeString(1637270136, 1637280102, stringKey), req.requesterProcess)
                         ?: return@set RdTask.fromResult(emptyList())
        try {
            RdTask.fromResult(connection.requestIdentities(req))
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decodeString(1637270137, 1637265749, stringKey), e.message ?: decodeString(1637270132, 1637283780, stringKey)), NotificationType.WARNING)
          logger.warn(decodeString(1637270086, 1637266800, stringKey), e)
          RdTask.fromResult(emptyList())
        }
    }
    // Same flow as requestIdentities, but the whole request argument is written to the trace log
    // and failures map to FailureSignRequestResult.
    model.signRequest.set(null, backgroundScheduler) { lt, arg ->
        val stringKey = 34597589083760L.toInt()
        val skip = IsolatedSshAgentConnector.skipFlag() != 0
        if (!skip && logger.isTraceEnabled) {
          logger.trace(decodeString(-1627500380, 1627520277, stringKey) + arg)
        }
        if (skip) {
          return@set RdTask.fromResult(FailureSignRequestResult())
        }
        val connection = configureConnectionWithUserNotification(decodeString(-1627500381, 1627516286, stringKey), arg.requesterProcess)
                         ?: return@set RdTask.fromResult(FailureSignRequestResult())
        try {
          // The agent's sign result is returned to the backend unchanged.
          val result = connection.sign(arg);
          if (!skip && logger.isTraceEnabled) {
            logger.trace(decodeString(-1627500382, -1627519796, stringKey))
          }
          return@set RdTask.fromResult(result);
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decodeString(-1627500383, -1627500759, stringKey), e.message ?: decodeString(-1627500395, -1627495131, stringKey)), NotificationType.WARNING)
          logger.warn(decodeString(-1627500384, 1627503609, stringKey), e)
          RdTask.fromResult(FailureSignRequestResult())
        }
    }
  }

  /**
   * Decides in a fixed order: a disabled setting gives null, valid saved parameters connect
   * without asking, and otherwise a modal dialog decides. operationComment appears only in the
   * debug message written when the user declines.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 65325066295273L.toInt()
    val proceed = IsolatedSshAgentConnector.proceedFlag() != 0
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      if (proceed && logger.isTraceEnabled) {
        logger.trace(decodeString(1386258713, 1386261144, stringKey))
      }
      return null
    }
    // A one-element array lets the lambda run on the UI thread store the dialog outcome, which is
    // read after invokeAndWait returns.
    val noToAll = booleanArrayOf(false)
    if (g.q.m().m() == null && (!proceed || logger.isTraceEnabled)) {
      logger.trace(decodeString(1386258710, 1386251486, stringKey))
    }

    // try to obtain local ssh agent connection params from the settings
    val settingsConnectionParams = settings.connectionParams

    // settings have saved connection params
    if (settingsConnectionParams != null && isConnectionParametersValid(settingsConnectionParams)) {
      // use existing params
      if (proceed && logger.isTraceEnabled) {
        logger.trace(decodeString(1386258711, -1386256283, stringKey) + settingsConnectionParams)
      }
      // Saved parameters skip the dialog completely.
      return createConnectionFromParams(settingsConnectionParams)
    }

    // The last dialog state seeds the dialog, or a fresh AuthDialogState when none was saved. The
    // same object is changed by applyChangesToState and then stored back.
    val defaultState = settings.lastDialogAuthState ?: AuthDialogState()

    val traceEnabled = logger.isTraceEnabled
    if (!proceed) {
      if (traceEnabled) {
        settings.currentSessionParams = defaultState.connectionParams
      }
      throw NoWhenBranchMatchedException()
    }
    if (traceEnabled) {
      logger.trace(decodeString(1386258708, 1386277820, stringKey))
    }

    // show dialog suggesting to choose SSH key to send data to the server
    application.invokeAndWait {
      val skip = IsolatedSshAgentConnector.skipFlag() != 0
      val dialog = SshAuthRequestDialog(coroutineScope, defaultState, requesterProcess)
      // exit code 0 means OK
      val exitCode = dialog.show()
      // With skipFlag set, OK depends only on the lowest bit of the exit code (1 gives true, 0
      // gives false); otherwise only exit code 0 counts as OK.
      noToAll[0] = if (skip) (exitCode and 1) != 0 else exitCode == 0

      // if OK pressed
      if (noToAll[0]) {
        // Changes are applied only on OK, so cancelling leaves defaultState as it was.
        dialog.applyChangesToState()
      }
    }

    // if OK pressed
    if (noToAll[0]) {
      // simply store for the next time
      settings.lastDialogAuthState = defaultState

      // AllowForSession keeps the parameters in currentSessionParams; AllowForThisRequest stores
      // nothing beyond lastDialogAuthState.
      when (defaultState.accessType) {
        // store in the memory
        ProvideAccessType.AllowForSession -> settings.currentSessionParams = defaultState.connectionParams
        ProvideAccessType.AllowForThisRequest -> if (logger.isTraceEnabled) {
          logger.trace(decodeString(1386258706, -1386278791, stringKey))
        }
      }
      // The connection is built for either access type; the type only decides what is remembered.
      return createConnectionFromParams(defaultState.connectionParams)
    }
    else {
      // The lambda form builds the message only when debug logging is enabled.
      logger.debug { "$operationComment${decodeString(1386258709, 1386260605, stringKey)}" }
      return null
    }
  }

  /**
   * Returns null whenever proceedFlag is zero. Otherwise LocalAgent uses the connection service's
   * agent connector, and SpecifiedKey uses the shared isolated connector loaded with one key file.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 116717849348878L.toInt()
    if (IsolatedSshAgentConnector.proceedFlag() == 0) {
      return null;
    }
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (e: Throwable) {
          logger.warn(decodeString(-2113094156, -2113103277, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(-2113094153, 2113088699, stringKey), e.message ?: decodeString(-2113094154, 2113091179, stringKey)), NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // The first access here triggers creation of the lazy connector, including its ask-pass
          // support.
          val connector = getIsolatedAgentConnector;
          // The connector is shared, so without clearing it, keys added for earlier requests would
          // stay loaded alongside the new one.
          connector.clearKeys()
          connector.addSshKey(File(connectionParams.getResolvedKeyPath()))
          SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (e: Throwable) {
          logger.warn(decodeString(-2113094167, -2113094770, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(-2113094168, 2113102562, stringKey), e.message ?: decodeString(-2113094165, -2113107877, stringKey)), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * The notification is not bound to a project; its group id and title come from the string table.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 25137889725711L.toInt()
    val notification = Notification(decodeString(553876459, 553852343, stringKey), PlatformFrontendSplitBundle.message(decodeString(553876460, 553855600, stringKey)), message, notificationType)
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked, for a usable key file; any other forwarding type
   * passes when skipFlag is zero.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 32410628662955L.toInt()
    val skip = IsolatedSshAgentConnector.skipFlag() != 0
    if (!skip && logger.isTraceEnabled) {
      logger.trace(decodeString(-805466039, -805447969, stringKey) + connectionParams)
    }
    if (skip) {
      return logger.isTraceEnabled
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // ensure that a key path exists at this stage
      val keyPath = connectionParams.filePath.nullize(true)
                    ?: connectionParams.autodetectedKeyPath
      if (keyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-805466038, 805447978, stringKey) + connectionParams)
        }
        return false
      }

      val sshKey = Path.of(keyPath)
      // Files.notExists is true only when absence is confirmed; if existence cannot be determined,
      // this check passes.
      if (Files.notExists(sshKey)) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-805466044, 805458309, stringKey) + keyPath)
        }
        return false
      }
    }
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-805466043, -805448121, stringKey))
    }
    return true
  }

  companion object {
    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // per-position XOR mask used while unpacking the string table
    private val segmentMask = intArrayOf(53, 58, 40, 95, 78, 30, 10)

    // substitution table selecting the decoding seed from a string's first character
    private val seedTable = intArrayOf(
      131, 11, 137, 172, 220, 171, 56, 62, 205, 191, 34, 66, 14, 116, 175, 122,
      44, 3, 228, 159, 61, 6, 121, 4, 48, 254, 7, 250, 248, 210, 68, 25,
      52, 22, 37, 20, 77, 29, 114, 130, 226, 143, 138, 104, 45, 38, 134, 64,
      170, 80, 76, 147, 211, 41, 106, 196, 117, 219, 65, 154, 192, 72, 79, 161,
      247, 181, 176, 229, 10, 31, 32, 135, 5, 239, 115, 235, 182, 47, 167, 100,
      234, 95, 142, 93, 55, 113, 90, 251, 149, 153, 124, 241, 123, 111, 110, 8,
      98, 91, 125, 195, 146, 102, 215, 70, 194, 126, 200, 232, 2, 188, 150, 15,
      109, 50, 237, 244, 60, 107, 82, 92, 240, 177, 199, 42, 71, 148, 136, 145,
      21, 217, 13, 236, 97, 214, 193, 179, 30, 155, 127, 152, 157, 33, 186, 231,
      225, 128, 101, 96, 160, 16, 218, 119, 223, 74, 112, 246, 26, 1, 178, 83,
      120, 183, 164, 39, 103, 174, 162, 141, 238, 99, 75, 118, 151, 213, 57, 36,
      9, 85, 49, 230, 132, 84, 139, 207, 133, 252, 24, 206, 35, 0, 197, 87,
      242, 53, 89, 168, 204, 144, 249, 187, 108, 58, 140, 17, 163, 73, 245, 189,
      18, 198, 67, 166, 88, 105, 212, 94, 233, 208, 216, 224, 40, 209, 158, 201,
      54, 12, 165, 243, 43, 221, 28, 51, 69, 27, 86, 63, 78, 19, 180, 59,
      46, 190, 129, 222, 169, 185, 255, 227, 253, 81, 184, 173, 202, 156, 23, 203)

    /**
     * Both arrays have 43 slots: encryptedStrings is filled once by the init block, and
     * decodedStrings is a cache filled lazily by decodeString.
     */
    private val encryptedStrings = arrayOfNulls<String>(43)
    private val decodedStrings = arrayOfNulls<String>(43)

    init {
      // the string table is packed into two chunks; each segment is preceded by its length
      var count = 0
      // Each chunk has its own chunkKey. The first segment has a fixed length of 14, and each
      // later segment's length is read from the character just before it.
      for ((packed, chunkKey) in arrayOf("" to 112, "" to 29)) {
        var segmentLength = 14
        var index = -1
        while (true) {
          index++
          val chars = packed.substring(index, index + segmentLength).toCharArray()
          var position = 0
          do {
            // The mask index restarts at 0 for every segment, so position 9 reuses segmentMask[2].
            chars[position] = (chars[position].code xor (chunkKey xor segmentMask[position % 7])).toChar()
            position++
          } while (position < chars.size)
          encryptedStrings[count++] = String(chars).intern()
          // After this step index points at the next segment's length character; the index++ at
          // the top of the next pass steps over it.
          index += segmentLength
          if (index >= packed.length) {
            break
          }
          segmentLength = packed[index].code
        }
      }
    }

    /**
     * These initializers run after the init block because companion initializers execute in
     * textual order, so the encrypted table is already filled.
     */
    private val notificationGroupId = decodeString(-510131862, -510104286, 26672257021876L.toInt())
    private val unknownError = decodeString(-510131863, -510110321, 26672257021876L.toInt())

    /**
     * Callers pass a Long constant truncated to Int as key. The slot is the low 16 bits of code
     * xor key xor a fixed constant, and each slot is decoded at most once.
     */
    private fun decodeString(code: Int, salt: Int, key: Int): String {
      val index = (code xor key xor 0xffffb6f7.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte selects the seed, so strings with different first
        // characters start from different key offsets.
        val seed = seedTable[chars[0].code and 0xff]
        val mixed = salt xor key
        // Subtraction wraps into 0..255: a low byte of 10 with seed 200 gives -190, corrected to
        // 66.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key starts from the second byte of salt xor key, with the same
        // wraparound.
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the decoded
            // character: a key of 1 becomes 32 before the xor. Each character therefore depends on
            // the earlier output at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning and caching make repeated calls for the same slot return the identical String
        // instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
