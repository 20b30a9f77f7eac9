// Stand-in for the host's usage statistics recorder: keeps each logged event (group, event id, fields) in memory; nothing is sent anywhere.
package com.intellij.internal.statistic.eventLog

import java.util.concurrent.CopyOnWriteArrayList

object FeatureUsageLogger {
  data class LoggedEvent(val groupId: String, val groupVersion: Int, val eventId: String, val data: Map<String, Any?>)

  private val events = CopyOnWriteArrayList<LoggedEvent>()
  val loggedEvents: List<LoggedEvent> get() = events.toList()

  fun log(group: EventLogGroup, eventId: String, data: Map<String, Any?>) {
    events.add(LoggedEvent(group.id, group.version, eventId, data))
  }
}
