// Stand-in for the host's usage statistics: an event whose fields are given as a list of field/value pairs at logging time.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger

class VarargEventId(val group: EventLogGroup, val eventId: String) {
  /** Each pair is a [Pair] of an [EventField] and its value. */
  fun log(pairs: List<*>) =
    FeatureUsageLogger.log(group, eventId, LinkedHashMap<String, Any?>().also { data ->
      pairs.forEach { pair ->
        @Suppress("UNCHECKED_CAST")
        (pair as Pair<EventField<Any?>, Any?>).let { (field, value) -> field.addData(data, value) }
      }
    })
}
