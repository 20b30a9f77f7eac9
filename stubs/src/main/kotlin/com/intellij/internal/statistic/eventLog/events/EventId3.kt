// Stand-in for the host's usage statistics: an event with three fields.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.openapi.project.Project

class EventId3<T1, T2, T3>(val group: EventLogGroup, val eventId: String, private val field1: EventField<T1>,
                           private val field2: EventField<T2>, private val field3: EventField<T3>) {
  /**
   * Ignores project, which the host records with the event.
   */
  fun log(project: Project?, value1: T1, value2: T2, value3: T3) =
    FeatureUsageLogger.log(group, eventId, LinkedHashMap<String, Any?>().also {
      field1.addData(it, value1); field2.addData(it, value2); field3.addData(it, value3)
    })

  fun log(value1: T1, value2: T2, value3: T3) = log(null, value1, value2, value3)
}
