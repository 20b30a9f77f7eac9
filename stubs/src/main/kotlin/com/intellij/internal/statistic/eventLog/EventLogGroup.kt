// Stand-in for the host's usage statistics: a group of events, each registered with the fields it records.
package com.intellij.internal.statistic.eventLog

import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId2

class EventLogGroup(val id: String, val version: Int) {
  private val registered = LinkedHashMap<String, List<EventField<*>>>()
  /** Each registered event id with the names of its fields. */
  val events: Map<String, List<String>> get() = registered.mapValues { (_, fields) -> fields.map { it.name } }

  private fun register(eventId: String, vararg fields: EventField<*>) {
    require(eventId !in registered) { "event $eventId is registered twice in group $id" }
    registered[eventId] = fields.toList()
  }

  fun registerEvent(eventId: String): EventId = EventId(this, eventId).also { register(eventId) }

  fun <T> registerEvent(eventId: String, field1: EventField<T>): EventId1<T> = EventId1(this, eventId, field1).also { register(eventId, field1) }

  fun <T1, T2> registerEvent(eventId: String, field1: EventField<T1>, field2: EventField<T2>): EventId2<T1, T2> =
    EventId2(this, eventId, field1, field2).also { register(eventId, field1, field2) }
}
