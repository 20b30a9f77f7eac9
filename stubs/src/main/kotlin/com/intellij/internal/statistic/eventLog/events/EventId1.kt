// Stand-in for the host's usage statistics: an event with one field.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.openapi.project.Project

class EventId1<T>(val group: EventLogGroup, val eventId: String, private val field1: EventField<T>) {
  fun log(project: Project?, value1: T) =
    FeatureUsageLogger.log(group, eventId, LinkedHashMap<String, Any?>().also { field1.addData(it, value1) })

  fun log(value1: T) = log(null, value1)
}
