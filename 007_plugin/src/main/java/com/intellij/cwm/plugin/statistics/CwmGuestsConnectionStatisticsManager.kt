/*
 * Reports one guest's connect and disconnect, for a single client project session, to two sinks:
 * the usage-statistics collector and a lobby session client, which is called through
 * BuildFlags.runWithRetries. onGuestConnected captures the session id, the connection wire, its
 * transport info and the lobby client from the hosted session. It then reports both events on a
 * coroutine, resets the connect timestamp and notifies CwmSessionStatisticsManager.
 * onGuestDisconnected depends on that captured state and must run after it, because it
 * dereferences wire with !! and reports nothing without a session id. Each report catches every
 * Throwable and logs a warning. Log texts come from an encoded table in the companion, decoded one
 * entry at a time on first use.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.lobby.LobbySessionClient
import com.intellij.cwm.plugin.common.lobby.clientMoniker
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.license.BuildFlags
import com.intellij.cwm.plugin.license.HostedSession
import com.intellij.cwm.plugin.license.runWithRetries
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.plugin.services.LifetimedProjectService
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.m.mL
import com.jetbrains.codeWithMe.m.mn
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.m.Q.h
import com.jetbrains.rd.platform.codeWithMe.m.l
import com.jetbrains.rd.platform.codeWithMe.m.m.z
import com.jetbrains.rd.platform.codeWithMe.m.t
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.m.v
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The class is responsible for collecting FUS and Lobby statistics only.
 */
internal class CwmGuestsConnectionStatisticsManager (
  private val projectSession: ClientProjectSession,
  private val coroutineScope: CoroutineScope,
) : LifetimedService() {

  /**
   * Connection taken from the client session at connect time. It is null until onGuestConnected
   * runs, and at disconnect it is read again for the current transport and the endpoint data.
   */
  private var wire: l? = null

  /**
   * Transport snapshot taken at connect time. The disconnect lobby report uses this value rather
   * than the live one and returns early if it is null. The connect statistics report force-unwraps
   * it inside its try block.
   */
  var lastTransportInfo: com.jetbrains.rd.platform.codeWithMe.m.m.S.z? = null

  /**
   * Set at construction and reset after the connect reports finish. Disconnect measures duration
   * from the later of the two.
   */
  private var guestConnectedTimestamp: Long
  /**
   * Copied from BuildFlags at connect time. onGuestDisconnected logs an error and reports nothing
   * while this is null.
   */
  private var sessionId: String? = null
  /**
   * Null when the session is not a HostedSession or its host yields no client. Both lobby reports
   * are then skipped.
   */
  private var sessionClient: LobbySessionClient? = null

  init {
    guestConnectedTimestamp = getEpochMilli()
  }

  /**
   * Every field is assigned synchronously before the coroutine starts, so a disconnect arriving
   * before the reports finish still sees them. The unchecked cast to v throws on the caller's
   * thread if the manager is of another type.
   */
  fun onGuestConnected() {
    val connectionManager: v = LifetimedProjectService.getInstance(projectSession.project).connectionManager as v
    val clientSession = connectionManager.m().v(projectSession.clientId)
    val connectionClfaDelegate = BuildFlags.getInstance(projectSession.project)
    sessionId = connectionClfaDelegate.sessionId
    wire = clientSession.m().m()
    lastTransportInfo = wire?.m()
    val session = connectionClfaDelegate.session as? HostedSession
    sessionClient = session?.host?.client()
    // The missing lobby client is only logged, and only outside source runs. Execution continues,
    // and the statistics report still happens.
    if ((sessionClient == null) && !PluginManagerCore.isRunningFromSources())
      logger.error(decryptString(-1046508866, -1046498027, 65469232979284L.toInt()))

    coroutineScope.launch(Dispatchers.IO) {
      reportGuestConnectedFus()
      reportGuestConnectedLobby(connectionManager)
      // Resetting here keeps reporting time out of the measured duration. Constructed at 1000,
      // reports finished at 1500, disconnect at 61500 gives 60000 ms.
      guestConnectedTimestamp = getEpochMilli()
      projectSession.project.service<CwmSessionStatisticsManager>().guestConnected()
    }
  }

  /**
   * Duration, guest count and user model are all read synchronously, so they reflect the moment of
   * the call. wire!! throws if onGuestConnected never ran.
   */
  fun onGuestDisconnected() {
    val connectionManager = LifetimedProjectService.getInstance(projectSession.project).connectionManager
    val transportType = wire!!.m()
    // One of two fixed reason texts is chosen by whether the current transport value is a t.
    val disconnectReason = if(transportType.value is t) decryptString(-1320485706, 1320488639, 134450976746333L.toInt()) else decryptString(-1320485711, 1320504327, 134450976746333L.toInt())
    val curTs = getEpochMilli()
    val clientConnectionDuration = (curTs - guestConnectedTimestamp)
    // Read before guestDisconnected() runs in the coroutine below.
    val currentGuests = projectSession.project.service<CwmSessionStatisticsManager>().currentGuestsCount
    val clientSession = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)
    // The local copy lets the null check smart-cast the value for use inside the coroutine.
    val sessionId = sessionId
    if (sessionId == null) {
      logger.error(decryptString(-1320485712, 1320502088, 134450976746333L.toInt()))
      return
    }

    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobby(connectionManager as v, clientConnectionDuration, disconnectReason)
      reportGuestDisconnectedFus(clientConnectionDuration, currentGuests, clientSession, sessionId)
      projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
    }
  }

  /**
   * Protocol and user subject come from the wire's endpoint data. They are null when the wire is
   * not an h or the data is not an mn, and are passed on as nulls. Failures anywhere become a
   * warning.
   */
  private suspend fun reportGuestDisconnectedLobby(connectionManager: v, clientConnectionDurationInMillis: Long, disconnectReason: String) {
    try {
      val lastTransportInfo = lastTransportInfo
      if (lastTransportInfo == null) {
        logger.error(decryptString(1887480711, 1887474768, 77844394753129L.toInt()))
        return
      }
      val endpoint = wire as? h
      val endpointData = endpoint?.m()?.m()
      val initialization = endpointData as? mn
      val protocol = initialization?.let { clientMoniker(it) }
      val userInitiatedDisconnection: String? = initialization?.H()
      // The v() of this result fills the clientAnonymizedInstallId argument.
      var transportInfo = connectionManager.m(lastTransportInfo)
      onClientDisconnectedLobby(lastTransportInfo.m(), transportInfo.v(), clientConnectionDurationInMillis,
                                protocol, disconnectReason, userInitiatedDisconnection)
    }
    catch (e: Throwable) {
      // Do not crash here
      logger.warn(decryptString(1887480710, -1887500828, 77844394753129L.toInt()) + e.message, e)
    }
  }

  /**
   * Re-reads the connection from the connection manager instead of using wire. A missing transport
   * is logged as an error and the report is dropped.
   */
  private suspend fun reportGuestConnectedLobby(connectionManager: v) {
    try {
      val clientSession = connectionManager.m().v(projectSession.clientId)
      val connection = clientSession.m().m()
      val transportType = connection.m() ?: run {
        logger.error(decryptString(-400744097, 400721022, 34974319425214L.toInt()))
        return
      }
      val endpoint = connection as? h
      val endpointData = endpoint?.m()?.m()
      val initialization = endpointData as? mn
      val protocol = initialization?.let { clientMoniker(it) }
      val userId: String? = initialization?.H()
      var transportInfo = connectionManager.m(transportType)
      onClientConnectedLobby(transportType.m(), transportInfo.v(), protocol, userId)
    }
    catch (e: Throwable) {
      // Do not crash here
      logger.warn(decryptString(-400744100, 400750044, 34974319425214L.toInt()) + e.message, e)
    }
  }
  /**
   * The guest count is taken when this runs on the coroutine, not when onGuestConnected was
   * called. The sessionId!! and lastTransportInfo!! failures land in the catch as warnings.
   */
  private fun reportGuestConnectedFus() {
    try {
      val allGuestsCount = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
      val permissions = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession).toStatisticsData()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(BuildFlags.getInstance(projectSession.project).sessionId!!,
                          projectSession.clientId,
                          allGuestsCount,
                          permissions,
                          lastTransportInfo!!.m(),
                          UnattendedHostManager.getInstance().isUnattendedMode())
    }
    catch (e: Throwable) {
      // Do not crash here
      logger.warn(decryptString(-1853397860, -1853403531, 9815853691768L.toInt()) + e.message, e)
    }
  }

  /**
   * Duration is sent as whole minutes by integer division, so 179999 ms becomes 2.
   */
  private fun reportGuestDisconnectedFus(clientConnectionDurationInMillis: Long, currentGuests: Int, clientSession: RdUserModel, sessionId: String?) {
    try {
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(sessionId,
                             ClientId(clientSession.userId.clientIdValue),
                             currentGuests,
                             (clientConnectionDurationInMillis / 1000 / 60).toInt())
    }
    catch (e: Throwable) {
      // Do not crash here
      logger.warn(decryptString(1088252818, 1088249840, 86813085727863L.toInt()) + e.message, e)
    }
  }

  /**
   * Skips silently in source runs and logs an error otherwise when there is no lobby client.
   * sessionClient is read again inside the retried lambda.
   */
  private suspend fun onClientConnectedLobby(transportType: z, clientAnonymizedInstallId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(461063680, 461059221, 94458754683366L.toInt()))
      }
      return
    }
    BuildFlags.runWithRetries(2.0, 3) {
      sessionClient!!.reportClientConnected(transportType.toCodeWithMeTransport(),
                        clientAnonymizedInstallId,
                        connectedClientMoniker,
                        connectedUserSubject)
    }
  }

  /**
   * The disconnect counterpart of onClientConnectedLobby, with the same gating on sessionClient
   * and the same retry call.
   */
  private suspend fun onClientDisconnectedLobby(transportType: z,
                                                clientAnonymizedInstallId: String,
                                                clientConnectionDurationInMillis: Long,
                                                disconnectedClientMoniker: String?,
                                                disconnectReason: String,
                                                disconnectedUserSubject: String?) {
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) {
        logger.error(decryptString(-747422659, -747426077, 72993716612058L.toInt()))
      }
      return
    }
    BuildFlags.runWithRetries(2.0, 3) {
      sessionClient!!.reportClientDisconnected(transportType.toCodeWithMeTransport(),
                        clientConnectionDurationInMillis,
                        disconnectReason,
                        clientAnonymizedInstallId,
                        disconnectedClientMoniker,
                        disconnectedUserSubject)
    }
  }

  companion object {

    // Encoded string table, decoded once; single entries are decrypted on first use by decryptString
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache of decoded entries, indexed by the slot decryptString computes. Its size matches the
     * table.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)

    private val logger = Logger.getInstance(CwmGuestsConnectionStatisticsManager::class.java)

    /**
     * Maps each z constant to the mL constant of the same name. Because the when has no else
     * branch, any new z constant needs its own branch here to compile.
     */
    private fun z.toCodeWithMeTransport() = when(this) {
        z.WsRelay -> mL.WsRelay
        z.TurnRelayQuic -> mL.TurnRelayQuic
        z.Peer2PeerQuic -> mL.Peer2PeerQuic
        z.DirectTcp -> mL.DirectTcp
        z.Unknown -> mL.Unknown
    }

    /**
     * Walks each blob segment by segment. Every char is XORed with the blob key and a mask that
     * cycles with the char's position mod 7. The char right after a segment gives the next
     * segment's length, and the walk stops at the blob's end.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(17)
      var count = 0
      // Each blob is a run of length-prefixed segments; the first segment's length is given with the blob
      for ((blob, firstLength, key) in listOf(Triple("", 14, 24), Triple("", 71, 36))) {
        // Starts at -1 because the loop increments before reading. Later passes skip over the
        // length char.
        var position = -1
        var length = firstLength
        while (true) {
          position++
          val chars = blob.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            val mask = when (j % 7) { 0 -> 124; 1 -> 94; 2 -> 57; 3 -> 75; 4 -> 15; 5 -> 47; else -> 79 }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
          }
          table[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
        }
      }
      return table
    }

    /**
     * The slot is the low 16 bits of index xor key xor a constant and must fall in 0..16, or the
     * array access throws. Two running keys decode the even and odd positions. They start from the
     * low and high bytes of seed xor key, each minus substitute() of the first char's low byte.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffff97e8.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = substitute(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Wraps into 0..255, so 10 - 30 = -20 becomes 236.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3, then XORs in the decoded char, so each char
            // depends on the earlier chars of the same parity. Key 1 with decoded code 65 gives 32
            // xor 65 = 97.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caching means each slot is decoded once, and later calls return the stored string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * Maps values 0..254 through a fixed table. Any other value, including 255, gives 125.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 245; 1 -> 7; 2 -> 19; 3 -> 248; 4 -> 155; 5 -> 195; 6 -> 135; 7 -> 116
      8 -> 54; 9 -> 203; 10 -> 75; 11 -> 53; 12 -> 215; 13 -> 68; 14 -> 197; 15 -> 31
      16 -> 107; 17 -> 158; 18 -> 48; 19 -> 181; 20 -> 243; 21 -> 171; 22 -> 153; 23 -> 0
      24 -> 194; 25 -> 49; 26 -> 118; 27 -> 209; 28 -> 8; 29 -> 79; 30 -> 141; 31 -> 56
      32 -> 70; 33 -> 159; 34 -> 22; 35 -> 37; 36 -> 202; 37 -> 65; 38 -> 252; 39 -> 240
      40 -> 120; 41 -> 191; 42 -> 227; 43 -> 201; 44 -> 234; 45 -> 170; 46 -> 144; 47 -> 110
      48 -> 157; 49 -> 78; 50 -> 229; 51 -> 119; 52 -> 115; 53 -> 241; 54 -> 182; 55 -> 255
      56 -> 50; 57 -> 40; 58 -> 88; 59 -> 52; 60 -> 81; 61 -> 60; 62 -> 28; 63 -> 80
      64 -> 72; 65 -> 193; 66 -> 32; 67 -> 254; 68 -> 134; 69 -> 99; 70 -> 223; 71 -> 213
      72 -> 51; 73 -> 129; 74 -> 133; 75 -> 139; 76 -> 233; 77 -> 64; 78 -> 90; 79 -> 253
      80 -> 9; 81 -> 26; 82 -> 23; 83 -> 1; 84 -> 138; 85 -> 89; 86 -> 43; 87 -> 167
      88 -> 46; 89 -> 15; 90 -> 208; 91 -> 104; 92 -> 109; 93 -> 217; 94 -> 235; 95 -> 147
      96 -> 179; 97 -> 145; 98 -> 86; 99 -> 62; 100 -> 74; 101 -> 45; 102 -> 34; 103 -> 236
      104 -> 192; 105 -> 113; 106 -> 238; 107 -> 237; 108 -> 59; 109 -> 21; 110 -> 184; 111 -> 228
      112 -> 29; 113 -> 33; 114 -> 212; 115 -> 25; 116 -> 93; 117 -> 183; 118 -> 146; 119 -> 112
      120 -> 102; 121 -> 111; 122 -> 137; 123 -> 106; 124 -> 216; 125 -> 177; 126 -> 2; 127 -> 214
      128 -> 199; 129 -> 230; 130 -> 224; 131 -> 114; 132 -> 231; 133 -> 250; 134 -> 142; 135 -> 143
      136 -> 225; 137 -> 18; 138 -> 244; 139 -> 67; 140 -> 178; 141 -> 249; 142 -> 63; 143 -> 24
      144 -> 172; 145 -> 168; 146 -> 251; 147 -> 5; 148 -> 17; 149 -> 10; 150 -> 207; 151 -> 13
      152 -> 200; 153 -> 77; 154 -> 39; 155 -> 85; 156 -> 152; 157 -> 92; 158 -> 186; 159 -> 164
      160 -> 219; 161 -> 83; 162 -> 12; 163 -> 218; 164 -> 163; 165 -> 41; 166 -> 154; 167 -> 211
      168 -> 175; 169 -> 103; 170 -> 69; 171 -> 161; 172 -> 20; 173 -> 87; 174 -> 100; 175 -> 169
      176 -> 66; 177 -> 95; 178 -> 47; 179 -> 226; 180 -> 140; 181 -> 14; 182 -> 94; 183 -> 122
      184 -> 108; 185 -> 130; 186 -> 97; 187 -> 96; 188 -> 246; 189 -> 131; 190 -> 73; 191 -> 196
      192 -> 165; 193 -> 132; 194 -> 91; 195 -> 242; 196 -> 149; 197 -> 127; 198 -> 27; 199 -> 105
      200 -> 44; 201 -> 148; 202 -> 121; 203 -> 160; 204 -> 173; 205 -> 123; 206 -> 55; 207 -> 71
      208 -> 61; 209 -> 38; 210 -> 36; 211 -> 150; 212 -> 84; 213 -> 188; 214 -> 30; 215 -> 82
      216 -> 6; 217 -> 189; 218 -> 101; 219 -> 42; 220 -> 239; 221 -> 205; 222 -> 204; 223 -> 128
      224 -> 3; 225 -> 117; 226 -> 162; 227 -> 58; 228 -> 166; 229 -> 187; 230 -> 206; 231 -> 198
      232 -> 124; 233 -> 210; 234 -> 57; 235 -> 220; 236 -> 151; 237 -> 176; 238 -> 190; 239 -> 222
      240 -> 11; 241 -> 16; 242 -> 174; 243 -> 180; 244 -> 156; 245 -> 126; 246 -> 221; 247 -> 35
      248 -> 98; 249 -> 247; 250 -> 4; 251 -> 136; 252 -> 232; 253 -> 76; 254 -> 185
      else -> 125
    }
  }

}
