// Stand-in for the host's usage statistics: an event without fields.
package com.intellij.internal.statistic.eventLog.events

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.FeatureUsageLogger
import com.intellij.openapi.project.Project

class EventId(val group: EventLogGroup, val eventId: String) {
  @JvmOverloads fun log(project: Project? = null) = FeatureUsageLogger.log(group, eventId, emptyMap())
}
