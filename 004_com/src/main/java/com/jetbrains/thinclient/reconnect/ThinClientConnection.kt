/*
 * Connects a thin client to a host and turns the link into a running client session. `connect`
 * fixes the order: `ConnectionEstablisher` resolves connection info, `openTransport` opens a
 * transport and passes it through `TransportReinitializer`, and `createWire` builds a
 * `SessionWire`. It then waits for that wire's first settled state and registers a `WireMonitor`
 * that reports later state changes to the reconnect registry. Finally, `setUpSession` builds an rd
 * `Protocol` on the wire, creates the application and default project sessions, and only then
 * starts messaging. `connectionState` is shared state: `markRestarting` sets it to RESTARTING, and
 * the termination lifetime sets it to TERMINATED when it ends. Log texts and names come from a
 * lazily filled string table through `decode`.
 */
package com.jetbrains.thinclient.reconnect

import com.intellij.codeWithMe.ClientId
import com.intellij.frontend.FrontendApplicationInfo
import com.intellij.frontend.FrontendType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.connection.StatisticsSettings
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.wire.ClientWire
import com.jetbrains.rd.platform.codeWithMe.wire.WireClosed
import com.jetbrains.rd.platform.codeWithMe.wire.WireConnected
import com.jetbrains.rd.platform.codeWithMe.wire.WireError
import com.jetbrains.rd.platform.codeWithMe.wire.WirePending
import com.jetbrains.rd.platform.codeWithMe.wire.WireRefused
import com.jetbrains.rd.platform.codeWithMe.wire.WireState
import com.jetbrains.rd.platform.codeWithMe.wire.session.MonitoredWire
import com.jetbrains.rd.platform.codeWithMe.wire.session.ReinitFailed
import com.jetbrains.rd.platform.codeWithMe.wire.session.ReinitSucceeded
import com.jetbrains.rd.platform.codeWithMe.wire.session.SessionWire
import com.jetbrains.rd.platform.codeWithMe.wire.session.TransportReinitializer
import com.jetbrains.rd.platform.codeWithMe.wire.session.monitor.WireMonitor
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportInfo
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportOpener
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rdclient.client.createAppSession
import com.jetbrains.rdclient.client.createDefaultProjectSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdclient.protocol.FrontendProtocolInitializer
import com.jetbrains.rdclient.protocol.RdDispatcher
import com.jetbrains.rdclient.protocol.RdStartUpSerializerRegistrar
import com.jetbrains.thinclient.ThinClientId
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.reconnect.errors.ConnectionFailedException
import com.jetbrains.thinclient.reconnect.errors.ConnectionRejectedException
import com.jetbrains.thinclient.reconnect.security.getWireSecurity
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import java.net.URI

/**
 * Every nested lifetime, session disposable and subscription made here hangs off `lifetime`, so
 * ending it tears the whole connection down. The progress window is used only while connection
 * info is being established, and the pin handler only while the wire is being built.
 */
class ThinClientConnection internal constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler,
) {

  companion object {
    internal val logger = Logger.getInstance(Companion::class.java)
  }

  private val clientId = ThinClientId.getInstance()
  /**
   * Made from a decoded prefix plus this client's id value. It names the transport in failure
   * messages and is handed to the `SessionWire`.
   */
  private val connectionId: String = decode(15728400 - 10633, 15728400 - 7942, 54610493461332L.toInt()) + clientId.value
  private val logPrefix: String = decode(15728400 - 10634, 15728400 - 12907, 54610493461332L.toInt()) + connectionId
  /**
   * Starts as NOT_TERMINATED. Only `markRestarting` and the callback in
   * `createTerminationLifetime` write it.
   */
  private val connectionState = MutableStateFlow(ConnectionStateValue.NOT_TERMINATED)

  /**
   * If the termination lifetime ends later, its callback overwrites RESTARTING with TERMINATED,
   * because whichever write runs last wins.
   */
  fun markRestarting() {
    logger.info(decode(-576445860 - -(-209).toChar().code, -576314790 + -(-16719).toChar().code, 25302228707162L.toInt()))
    connectionState.value = ConnectionStateValue.RESTARTING
  }

  /**
   * Returns a lifetime nested in the connection lifetime, with a callback that marks the state
   * TERMINATED when it ends. `createWire` hands it to the `MonitoredWire`, so the monitor's
   * lifetime and this state change are tied together.
   */
  private fun createTerminationLifetime(): LifetimeDefinition = lifetime.createNested().also {
    it.onTerminationOrNow {
      logger.warn(decode(1875218490 + (-16429).toChar().code, 1875218490 + (-9560).toChar().code, 109240617916106L.toInt()))
      connectionState.value = ConnectionStateValue.TERMINATED
    }
  }

  /**
   * The steps run strictly in sequence and all share one lifetime. An exception from any step,
   * such as a rejected or failed wire, reaches the caller, and no `ClientContext` is built.
   */
  internal suspend fun connect(initialConnectionSettings: ConnectionSettings): ClientContext {
    val connectionInfo = ConnectionEstablisher.connect(lifetime, initialConnectionSettings, progressWindow)
    val transport = openTransport(lifetime, lifetime, connectionId, connectionInfo)
    val wire = createWire(initialConnectionSettings.url, connectionInfo, transport)
    WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
    return setUpSession(wire, connectionInfo)
  }

  /**
   * The opener is bound to `transportLifetime` and the open call to `connectionLifetime`.
   * `connect` passes the same lifetime for both.
   */
  private suspend fun openTransport(connectionLifetime: Lifetime, transportLifetime: Lifetime, id: String, connectionInfo: ConnectionInfo): TransportInfo {
    // open transport
    val transportOpener = TransportOpener(transportLifetime)
    transportOpener.configure(connectionInfo.parameters())
    val transportInfo = transportOpener.open(connectionLifetime)
    logger.info(decode(592436400 - 10294, 592436400 - 6268, 61202691535533L.toInt()) + transportInfo.name)
    // This is the same registry that `createWire` later registers the wire monitor in.
    val connections = ReconnectSupport.manager().wireMonitorRegistry()
    val transportControlPoller = TransportReinitializer.reinitialize(clientId, connections, transportInfo)

    // Only ReinitSucceeded lets the transport through. The other two outcomes close the opened
    // connection before throwing, so a failed attempt does not leave it open.
    val transportResult = when (transportControlPoller) {
      is ReinitSucceeded -> {
        logger.info(transportInfo.name + decode(592436400 - 10293, 592436400 - 15608, 61202691535533L.toInt()))
        transportInfo
      }
      is ReinitFailed -> {
        transportInfo.connection().close()
        throw ConnectionFailedException(decode(592436400 - 10296, 592436400 - 927, 61202691535533L.toInt()) + id +
                                        decode(592436400 - 10295, 592436400 - 5268, 61202691535533L.toInt()))
      }
      null -> {
        transportInfo.connection().close()
        throw ConnectionFailedException(transportInfo.name + decode(592436400 - 10298, 592436400 + 7950, 61202691535533L.toInt()))
      }
    }
    return transportResult
  }

  private suspend fun createWire(initialUrl: URI, connectionInfo: ConnectionInfo, transportInfo: TransportInfo): ClientWire {
    // Create a wire
    logger.info(decode(-727962780 - -13919, -727962780 - 4322, 95662534551322L.toInt()) + connectionId)
    val authenticationInfo = connectionInfo.parameters()
    // Uses the host link URL when the parameters carry one, and otherwise falls back to the URL
    // the caller connected with.
    val verifyPeerCallback = authenticationInfo.hostLink()?.url() ?: initialUrl.toString()
    val wire = SessionWire(this.lifetime, RdDispatcher(lifetime), connectionId, clientId, transportInfo, false,
                           pinCallback = { _, _, pin -> pinHandler.handlePin(pin) },
                           authHandler = ThinClientPasswordAuthHandler(verifyPeerCallback),
                           isUnattended = authenticationInfo.isUnattended())

    // Logs every transition as a previous/current pair. The previous value is nullable, which
    // covers the first observed state.
    wire.state().adviseWithPrev(lifetime) { previous, currentState ->
      logger.info(decode(899664480 - 7482, -899664480 - 6905, 124218144467951L.toInt()) + previous.asNullable +
                  decode(899664480 - 7481, -899664480 - 10162, 124218144467951L.toInt()) + currentState)
    }

    logger.info(decode(-727962780 - -13921, 727962780 - 2531, 95662534551322L.toInt()))
    // the first state after the pending one decides how the connection went
    val wireState = wire.state().asFlow().filter { it != WirePending }.first()
    logger.info(logPrefix + decode(-727962780 - -13920, 727962780 - 17172, 95662534551322L.toInt()) + wireState)

    // Both calls run before the outcome check, so failed attempts are also counted. `onWireState`
    // records WireError and WireClosed as failures and records nothing for WireRefused.
    keepAwakeOnMac(wire)
    onWireState(wireState, authenticationInfo.isUnattended(), clientId)

    // Only WireConnected lets `createWire` continue. Closed and refused wires become the two
    // connection exception types, and a wire error is rethrown as is.
    when (wireState) {
      is WireConnected -> {
        logger.info(logPrefix + decode(-727962780 - -13923, -727962780 - -8622, 95662534551322L.toInt()))
      }
      is WireClosed -> {
        throw ConnectionFailedException(decode(-727962780 - -13922, -727962780 - -2152, 95662534551322L.toInt()))
      }
      is WireRefused -> {
        throw ConnectionRejectedException(wireState.reason())
      }
      is WireError -> {
        throw wireState.error()
      }
      // The filter above removes WirePending, so this branch exists only to make the `when`
      // exhaustive. `error` would throw IllegalStateException.
      WirePending -> {
        error(decode(-727962780 - -13941, 727962780 + 4619, 95662534551322L.toInt()))
      }
    }

    // The monitor is built only after a successful connect. It owns the termination lifetime,
    // whose end marks the state TERMINATED.
    val wireMonitor = WireMonitor(
      MonitoredWire(wire, createTerminationLifetime())
    )

    // From here on, each state the wire reports is forwarded to `watchWireState`, which tells the
    // registry that the wire is connected or lost.
    wire.state().advise(lifetime) {
      watchWireState(wireMonitor, it)
    }
    ReconnectSupport.manager().wireMonitorRegistry().register(clientId, wireMonitor)
    return wire
  }

  /**
   * `view` calls `onWakeUpState` with a lifetime scoped to each state value. On any other platform
   * nothing is subscribed.
   */
  private fun keepAwakeOnMac(wire: SessionWire) {
    if (SystemInfoRt.isMac) {
      // holds a macOS wake-up activity while the wire stays connected
      wire.state().view(lifetime, ::onWakeUpState)
    }
  }

  /**
   * The order matters. Serializers are registered before sessions exist, sessions and listeners
   * are set up before the frontend initializers run, and `wire.startMessaging()` is called only
   * after all of them and the session-initialized event.
   */
  private fun setUpSession(wire: ClientWire, connectionInfo: ConnectionInfo): ClientContext {
    val protocolName = decode(-2005502070 - 9747, 2005502070 - 1224, 82778910218165L.toInt())

    val protocol = Protocol(
      protocolName,
      Serializers(IdeRootMarshallersProvider.Companion),
      Identities(IdKind.Client),
      wire.scheduler(),
      wire,
      lifetime
    )

    RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe { registerSerializers(protocol, it) }

    val (encryption, serverCert) = getWireSecurity(wire)

    // Flag bit 1 of the negotiated encryption decides both values below. For example, with that
    // bit set, the stored parameters are a copy with `isSecured = true` and the frontend type is
    // RemoteDev(true). Without it, the original parameters are stored and RemoteDev(false) is
    // used.
    val certHash = encryption.hasFlag(1)
    val fixedConnectionInfo = if (certHash) connectionInfo.parameters().copy(isSecured = true) else connectionInfo.parameters()

    val application = ApplicationManager.getApplication()
    // Other code can read the effective connection parameters and the frontend type from
    // application user data.
    application.putUserData(ConnectionKeys.connectionParametersKey(), fixedConnectionInfo)
    application.putUserData(FrontendApplicationInfo.frontendTypeDataKey, FrontendType.RemoteDev(certHash))


    // Both sessions are registered under this disposable, which is nested in the connection
    // lifetime, so they are unregistered when the connection ends.
    val appSessionDisposable = lifetime.createNestedDisposable()
    val fakeClientId = ThinClientId.fakeProtocolId
    // The app session uses the fake protocol client id, not this client's `clientId`. The cast
    // fails if the running application is not an `ApplicationImpl`.
    val clientAppSession = createAppSession(fakeClientId, application as ApplicationImpl, protocol).apply { registerComponents() }

    application.service<ClientSessionsManager>().registerSession(appSessionDisposable, clientAppSession)

    val clientProjectSession = clientAppSession.createDefaultProjectSession()
    clientProjectSession.project.service<ClientSessionsManager>().registerSession(appSessionDisposable, clientProjectSession)

    val protocolExtListeners = ProtocolExtListeners(protocol.lifetime, clientAppSession, protocol,
                                                    decode(-2005502070 - 9749, 2005502070 + 770, 82778910218165L.toInt()))
    // Service preloading runs in the connection lifetime's coroutine scope, so it is cancelled
    // together with the connection.
    clientAppSession.preloadServices(lifetime.coroutineScope)

    FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { initializeProtocol(protocol, it) }

    application.messageBus.syncPublisher(ClientSessionListener.TOPIC)
      .appSessionInitialized(lifetime, clientAppSession)

    wire.startMessaging()

    //Emit protocol diagnostic messages
    val pingTracker = ProtocolPingTracker(lifetime, protocol.codeWithMeDiagnosticsModel, wire.connected)

    return ClientContext(lifetime, protocol, protocolExtListeners, fixedConnectionInfo, serverCert, encryption, wire, pingTracker)
  }

  /**
   * Does nothing when usage statistics are disabled. WireConnected counts as success, WireError
   * and WireClosed count as failure, and any other state is ignored.
   */
  private fun onWireState(state: WireState, isUnattended: Boolean, clientId: ClientId) {
    if (!StatisticsSettings.getInstance().isEnabled()) return
    when (state) {
      is WireConnected -> {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, clientId)
      }
      is WireError, is WireClosed -> {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, clientId)
      }
      else -> {} }
  }

}

/**
 * Any state other than WireConnected, including pending, closed, refused and error, is reported to
 * the registry as a lost wire.
 */
private fun watchWireState(monitor: WireMonitor, state: WireState) {
  when (state) {
    WireConnected -> {
      ReconnectSupport.manager().wireMonitorRegistry().onWireConnected(monitor)
    }
    else -> {
      ReconnectSupport.manager().wireMonitorRegistry().onWireLost(monitor)
    }
  }
}

/**
 * On connect, `bracketIfAliveEx` takes a wake-up activity only if the lifetime is still alive and
 * calls `run()` on the returned handle when that lifetime ends. The activity is therefore released
 * as soon as the wire leaves the connected state.
 */
private fun onWakeUpState(lifetime: Lifetime, state: WireState) {
  when (state) {
    is WireConnected -> lifetime.bracketIfAliveEx(
      { MacUtil.wakeUpNeo(decode(-1926991140 - 5659, 1926991140 + 19079, 4567477246479L.toInt())) },
      { it.run() })
    else -> {}
  }
}

/**
 * With `forEachExtensionSafe`, a failing registrar is logged and skipped instead of stopping the
 * rest.
 */
private fun registerSerializers(protocol: Protocol, registrar: RdStartUpSerializerRegistrar) {
  registrar.register(protocol.serializers)
}

private fun initializeProtocol(protocol: Protocol, initializer: FrontendProtocolInitializer) {
  initializer.initialize(protocol)
}

// Tables and decoder for the encoded string constants of this file.
private val stringMasks = intArrayOf(125, 28, 37, 109, 94, 113, 63)

/**
 * Fills 35 slots by reading length-prefixed segments from two blocks. The first segment's length
 * is preset, and each later length is the code of the char right after the previous segment. Every
 * char is XORed with the block key XOR `stringMasks[index % 7]`. When a block runs out, the second
 * block takes over with its own key and first length, and the loop ends after it.
 */
private val encodedStrings: Array<String?> = run {
  val strings = arrayOfNulls<String>(35)
  var count = 0
  var data = ""
  var length = data.length
  var chunk = 5
  var pos = -1
  var key = 86
  var secondBlock = false
  while (true) {
    pos++
    val chars = data.substring(pos, pos + chunk).toCharArray()
    var index = 0
    do {
      chars[index] = (chars[index].code xor (key xor stringMasks[index % 7])).toChar()
      index++
    } while (index < chars.size)
    strings[count++] = String(chars).intern()
    pos += chunk
    if (pos < length) {
      chunk = data[pos].code
      continue
    }
    if (secondBlock) break
    data = ""
    length = data.length
    chunk = 2
    pos = -1
    key = 31
    secondBlock = true
  }
  strings
}

/**
 * Caches each decoded string, so every slot is decoded at most once and later calls return the
 * same interned instance.
 */
private val decodedStrings = arrayOfNulls<String>(35)

/**
 * A 256-entry table, indexed by the low byte of a slot's first char, that gives the shift
 * subtracted from both key bytes in `decode`.
 */
private val decodeShifts = intArrayOf(
  64, 135, 179, 107, 173, 225, 132, 131, 134, 130,
  51, 169, 84, 119, 230, 92, 123, 235, 242, 141,
  110, 125, 224, 106, 240, 174, 222, 88, 101, 60,
  78, 2, 75, 197, 55, 118, 166, 73, 183, 82,
  28, 255, 43, 126, 27, 37, 238, 112, 177, 206,
  165, 85, 49, 39, 210, 83, 72, 150, 168, 21,
  50, 180, 157, 32, 145, 227, 23, 58, 191, 217,
  208, 3, 181, 229, 236, 94, 42, 18, 116, 59,
  175, 80, 108, 48, 239, 66, 198, 245, 124, 104,
  152, 0, 212, 248, 20, 154, 97, 9, 160, 200,
  133, 68, 243, 232, 211, 19, 146, 57, 26, 254,
  65, 182, 214, 148, 249, 155, 215, 127, 142, 151,
  193, 81, 246, 205, 195, 171, 233, 7, 143, 122,
  163, 6, 162, 79, 29, 34, 35, 102, 113, 91,
  90, 100, 111, 1, 147, 216, 25, 223, 61, 252,
  103, 176, 115, 213, 244, 36, 138, 52, 209, 38,
  71, 185, 164, 161, 203, 192, 186, 250, 77, 96,
  41, 189, 15, 30, 218, 129, 251, 4, 105, 86,
  69, 70, 62, 199, 24, 114, 46, 241, 204, 187,
  144, 22, 53, 149, 5, 14, 98, 44, 12, 136,
  17, 76, 221, 87, 56, 219, 202, 220, 95, 16,
  10, 226, 159, 89, 45, 139, 207, 8, 11, 63,
  153, 33, 137, 93, 231, 190, 67, 178, 253, 201,
  170, 228, 140, 74, 120, 196, 40, 13, 247, 54,
  167, 172, 158, 99, 188, 194, 47, 121, 234, 31,
  184, 109, 237, 128, 156, 117
)

private fun decode(first: Int, second: Int, key: Int): String {
  // The slot comes from the low 16 bits of the mixed value. Callers must pass values that give an
  // index from 0 to 34, or the array access fails.
  val index = (first xor key xor 0xffff86d3.toInt()) and 0xffff
  if (decodedStrings[index] == null) {
    val chars = encodedStrings[index]!!.toCharArray()
    val shift = decodeShifts[chars[0].code and 0xff]
    val mixed = second xor key
    // Both key bytes come from `second xor key`, minus the table shift, wrapped into 0..255. For
    // example, a byte of 10 with a shift of 20 gives -10, which becomes 246.
    var low = (mixed and 0xff) - shift
    if (low < 0) {
      low += 256
    }
    var high = ((mixed and 0xffff) ushr 8) - shift
    if (high < 0) {
      high += 256
    }
    // Even positions use the low key and odd positions the high key. After each char, its key is
    // rotated right by 3 within a byte and XORed with the char just produced. For example, a key
    // of 1 rotates to 32 before that XOR.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor low).toChar()
        low = (((low ushr 3) or (low shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor high).toChar()
        high = (((high ushr 3) or (high shl 5)) xor chars[position].code) and 0xff
      }
    }
    decodedStrings[index] = String(chars).intern()
  }
  return decodedStrings[index]!!
}
