// Stand-in for the host's usage statistics of shared sessions: the clicks on the users' circles, each with the user's anonymized id;
// guests connecting (session, guest, guest count, permissions, transport, unattended host) and leaving (with the minutes they stayed).
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.codeWithMe.ClientId
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.m.m.z

object CodeWithMeLifecycleUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("collaboration.lifecycle", 1)
  private val CIRCLE_LEFT_CLICK_START = GROUP.registerEvent("circle.left.click.start", EventFields.AnonymizedId)
  private val CIRCLE_LEFT_CLICK_STOP = GROUP.registerEvent("circle.left.click.stop", EventFields.AnonymizedId)
  private val CIRCLE_RIGHT_CLICK = GROUP.registerEvent("circle.right.click", EventFields.AnonymizedId)

  private const val GUEST_CONNECTED = "guest.connected"
  private const val GUEST_DISCONNECTED = "guest.disconnected"

  init {
    GROUP.registerEvent(GUEST_CONNECTED)
    GROUP.registerEvent(GUEST_DISCONNECTED)
    GROUP.registerEvent(INITIAL_CONNECTION)
    GROUP.registerEvent(RECONNECTION)
  }

  override fun getGroup(): EventLogGroup = GROUP

  private const val INITIAL_CONNECTION = "initial.connection"
  private const val RECONNECTION = "reconnection"

  private fun clientData(clientId: ClientId, succeeded: Boolean): LinkedHashMap<String, Any?> =
    LinkedHashMap<String, Any?>().also {
      EventFields.AnonymizedId.addData(it, clientId.value)
      it["succeeded"] = succeeded
    }

  private fun reconnectionData(sessionName: String, isSuccessful: Boolean, sessionId: String, pingPre: Long, pingPos: Long) =
    LinkedHashMap<String, Any?>().also {
      it["session_name"] = sessionName
      it["session_id"] = sessionId
      it["succeeded"] = isSuccessful
      it["ping_direct_ms"] = pingPre
      it["ping_ui_thread_ms"] = pingPos
    }

  private fun sessionData(sessionId: String?, clientId: ClientId, guestsCount: Int): LinkedHashMap<String, Any?> =
    LinkedHashMap<String, Any?>().also {
      it["session_id"] = sessionId
      EventFields.AnonymizedId.addData(it, clientId.value)
      it["guests_count"] = guestsCount
    }

  object CodeWithMeLifecycleLogger {
    fun onCircleLeftClickStart(user: RdUserModel) = CIRCLE_LEFT_CLICK_START.log(null, user.userId.clientIdValue)
    fun onCircleLeftClickStop(user: RdUserModel) = CIRCLE_LEFT_CLICK_STOP.log(null, user.userId.clientIdValue)
    fun onCircleRightClick(user: RdUserModel) = CIRCLE_RIGHT_CLICK.log(null, user.userId.clientIdValue)

    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guestsCount: Int, permissions: Map<String, Any?>, transport: z,
                            isUnattendedMode: Boolean) =
      FeatureUsageLogger.log(GROUP, GUEST_CONNECTED, sessionData(sessionId, clientId, guestsCount).also {
        it.putAll(permissions)
        it["transport"] = transport.name
        it["unattended"] = isUnattendedMode
      })

    fun onInitialConnectionSucceeded(isUnattended: Boolean, clientId: ClientId) =
      FeatureUsageLogger.log(GROUP, INITIAL_CONNECTION, clientData(clientId, true).also { it["unattended"] = isUnattended })

    fun onInitialConnectionFailed(isUnattended: Boolean, clientId: ClientId) =
      FeatureUsageLogger.log(GROUP, INITIAL_CONNECTION, clientData(clientId, false).also { it["unattended"] = isUnattended })

    fun onReconnectionSucceeded(sessionName: String, isSuccessful: Boolean, sessionId: String, pingStatusPre: Int, pingStatusPos: Int,
                                timeSpent: Long) =
      FeatureUsageLogger.log(GROUP, RECONNECTION, reconnectionData(sessionName, isSuccessful, sessionId, pingStatusPre.toLong(),
                                                                   pingStatusPos.toLong()).also { it["time_spent_ms"] = timeSpent })

    fun onReconnectionFailed(sessionName: String, isFinal: Boolean, sessionId: String, pingStatusPre: Long, pingStatusPos: Long) =
      FeatureUsageLogger.log(GROUP, RECONNECTION, reconnectionData(sessionName, false, sessionId, pingStatusPre, pingStatusPos)
        .also { it["final"] = isFinal })

    fun onCwmGuestDisconnected(sessionId: String?, clientId: ClientId, guestsCount: Int, durationMinutes: Int) =
      FeatureUsageLogger.log(GROUP, GUEST_DISCONNECTED, sessionData(sessionId, clientId, guestsCount).also { it["duration_minutes"] = durationMinutes })
  }
}
